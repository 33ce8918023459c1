// Stand-in for Minecraft's HeadFeatureRenderer (intermediary class_976): submits the head item under the current
// matrix.
package net.minecraft;

public class class_976 {
    /** render */
    public void method_17159(class_4587 matrices, class_11659 queue, int light, class_10042 state, float limbAngle, float limbDistance) {
        if (state.field_53467.method_65606() && state.field_55315 == null) {
            return;
        }
        matrices.method_22903();
        queue.submit(matrices);
        matrices.method_22909();
    }
}

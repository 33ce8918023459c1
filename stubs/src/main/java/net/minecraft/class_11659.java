// Stand-in for Minecraft's OrderedRenderCommandQueue (intermediary class_11659): records each submitted model
// with the matrix it was submitted under.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

public class class_11659 {
    public final List<Matrix4f> submitted = new ArrayList<>();

    public void submit(class_4587 matrices) {
        submitted.add(new Matrix4f(matrices.top()));
    }
}

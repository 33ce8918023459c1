// Stand-in for Minecraft's SignText (intermediary class_8242): four lines, plain and filtered.
package net.minecraft;

public class class_8242 {
    /** messages */
    private class_2561[] field_43301;
    /** filteredMessages */
    private class_2561[] field_43302;

    public class_8242(class_2561[] messages, class_2561[] filteredMessages) {
        this.field_43301 = messages;
        this.field_43302 = filteredMessages;
    }

    /** getMessage */
    public class_2561 method_49859(int line, boolean filtered) {
        return (filtered ? field_43302 : field_43301)[line];
    }
}

package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface ClassDoc {
    String commentText();
    String qualifiedName();
    MethodDoc[] methods();
}

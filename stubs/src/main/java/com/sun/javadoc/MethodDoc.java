package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface MethodDoc {
    String commentText();
    String name();
    Tag[] tags();
    Parameter[] parameters();
}

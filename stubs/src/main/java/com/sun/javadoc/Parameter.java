package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface Parameter {
    String name();
    AnnotationDesc[] annotations();
}

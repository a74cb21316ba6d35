package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface ParamTag extends Tag {
    String parameterName();
    String parameterComment();
}

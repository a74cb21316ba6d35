package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface SeeTag extends Tag {
    String referencedClassName();
    String referencedMemberName();
}

package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface Tag {
    String name();
    String text();
    Tag[] inlineTags();
}

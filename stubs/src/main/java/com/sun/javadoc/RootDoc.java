package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface RootDoc extends DocErrorReporter {
    String[][] options();
    ClassDoc[] classes();
}

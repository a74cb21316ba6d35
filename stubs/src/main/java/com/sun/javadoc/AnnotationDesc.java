package com.sun.javadoc;

/** JDK 8 javadoc stand-in (README). */
public interface AnnotationDesc {
    ClassDoc annotationType();
    ElementValuePair[] elementValues();

    interface ElementValuePair {
        /**
         * The JDK declares this as returning AnnotationTypeElementDoc, a MethodDoc subtype.
         */
        MethodDoc element();
        AnnotationValue value();
    }
}

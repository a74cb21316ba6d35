/*
 * Immutable holder of the output path, the combined doc processor and the JSON mapper. Its getters
 * expose the output and the processor's required JAXB classes.
 */
package com.atlassian.jersey.wadl.doclet.options;

import java.util.*;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.wadl.resourcedoc.AggregatingDocProcessor;

public record Options(String output, AggregatingDocProcessor docProcessor, ObjectMapper objectMapper) {

    public String getOutput() {
        return output;
    }

    public Collection<Class<?>> getExtraJaxbContextClasses() {
        return Arrays.asList(docProcessor.getRequiredJaxbContextClasses());
    }
}

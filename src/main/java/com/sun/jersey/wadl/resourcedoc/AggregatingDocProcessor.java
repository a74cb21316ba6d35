/*
 * Behaves as a DocProcessorWrapper while also keeping its own insertion-ordered list of every
 * processor added, which is exposed as a read-only view.
 */
package com.sun.jersey.wadl.resourcedoc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class AggregatingDocProcessor extends DocProcessorWrapper {

    /**
     * Initialised before the constructor body runs, so add can append to it during construction.
     */
    private final List<DocProcessor> docProcessors = new ArrayList<>();

    public AggregatingDocProcessor(final List<DocProcessor> docProcessors) {
        docProcessors.forEach(this::add);
    }

    @Override
    public void add(final DocProcessor docProcessor) {
        super.add(docProcessor);
        docProcessors.add(docProcessor);
    }

    @Nonnull
    public List<DocProcessor> getDocProcessors() {
        return Collections.unmodifiableList(docProcessors);
    }
}

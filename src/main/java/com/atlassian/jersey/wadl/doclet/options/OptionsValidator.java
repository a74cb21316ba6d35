package com.atlassian.jersey.wadl.doclet.options;

import com.sun.javadoc.DocErrorReporter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Validates the Options provided to the doclet, and reports errors on a {@link DocErrorReporter}.
 */
public class OptionsValidator {

    private final DocErrorReporter reporter;

    public OptionsValidator(DocErrorReporter reporter) {
        this.reporter = Objects.requireNonNull(reporter);
    }

    /**
     * Validate the entire array of options
     *
     * @param options array of options passed to the doclet
     * @return true if all the {@code options} are valid.
     */
    public boolean validate(final String[][] options) {
        // Every option is checked rather than stopping at the first failure, so all errors come
        // out together in enum declaration order.
        final Collection<String> errors =
                Arrays.stream(Option.values())
                        .map(option -> option.validate(options))
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .collect(Collectors.toList());

        // Each error is reported before the overall result is returned.
        errors.forEach(reporter::printError);
        return errors.isEmpty();
    }
}

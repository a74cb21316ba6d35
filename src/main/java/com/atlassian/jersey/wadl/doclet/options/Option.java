package com.atlassian.jersey.wadl.doclet.options;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is an enum wrapper for various options that are supported by the doclet.
 */
public enum Option {
    // enum, key, argument format, length, mandatory
    CLASSPATH("classpath", "<path>", 2, true),
    /**
     * A length of 2 counts the option itself plus one value, as javadoc expects.
     */
    DOC_PROCESSORS("processors", "<processor1[:processor2[...]]>", 2, false),
    EXPAND("expand", "<expand1[&expand2[...]]>", 2, false),
    MODULES("modules", "<module1[:module2[...]]>", 2, false),
    OUTPUT("output", "<path-to-file>", 2, true);

    private static final Logger LOGGER = LoggerFactory.getLogger(Option.class);

    private final String key;
    private final String argumentFormat;
    private final int length;
    private final boolean mandatory;

    /**
     * Matches case-insensitively against the dash-prefixed key, so "-OUTPUT" gives 2. Unknown
     * options give 0.
     */
    public static int length(final String option) {
        LOGGER.debug("Invoked with option {}", option);

        return Arrays.stream(values())
                .filter(opt -> opt.key.equalsIgnoreCase(option))
                .findFirst()
                .map(o -> o.length)
                .orElse(0);
    }

    Option(String key, String argumentFormat, int length, boolean mandatory) {
        // Stored with the leading dash so it compares directly with option names as javadoc passes
        // them, such as "-output".
        this.key = "-" + Objects.requireNonNull(key);
        this.length = length;
        this.mandatory = mandatory;
        this.argumentFormat = Objects.requireNonNull(argumentFormat);
    }

    public String getKey() {
        return key;
    }

    /**
     * From the given array try and get the value for the given option.
     *
     * @param options array containing all options
     * @return value for a given option, if it exists
     */
    public Optional<String> getValue(final String[][] options) {
        return Arrays.stream(options)
                // First sanity check that the array is of expected size i.e. (option, value)
                .filter(outerArray -> outerArray.length == this.length)
                // Now try and match the option
                .filter(outerArray -> this.key.equalsIgnoreCase(outerArray[0]))
                // Return the value
                .map(outerArray -> outerArray[1])
                // Ignore if null
                .filter(Objects::nonNull)
                .findFirst();
    }

    /**
     * Validates options from the given array.
     *
     * @param options array containing all options
     * @return error message for the given option, if it exists.
     */
    public Optional<String> validate(final String[][] options) {
        final String value = getValue(options).orElse(null);
        // A mandatory option fails when missing, null or whitespace only. An optional one fails
        // only when given with a blank value, e.g. "-expand ' '".
        if (mandatory && StringUtils.isBlank(value)) {
            return Optional.of(String.format("%s %s must be specified.", key, argumentFormat));
        } else if (!mandatory && value != null && StringUtils.isBlank(value)) {
            return Optional.of(key + " if provided cannot be blank.");
        }
        return Optional.empty();
    }
}

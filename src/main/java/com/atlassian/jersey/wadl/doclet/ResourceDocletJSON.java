package com.atlassian.jersey.wadl.doclet;

import com.atlassian.jersey.wadl.doclet.internal.ResourceDocGenerator;
import com.atlassian.jersey.wadl.doclet.internal.XmlSerializer;
import com.atlassian.jersey.wadl.doclet.internal.XmlWriter;
import com.atlassian.jersey.wadl.doclet.options.Option;
import com.atlassian.jersey.wadl.doclet.options.Options;
import com.atlassian.jersey.wadl.doclet.options.OptionsParser;
import com.atlassian.jersey.wadl.doclet.options.OptionsValidator;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.RootDoc;
import com.sun.jersey.server.wadl.generators.resourcedoc.model.ResourceDocType;

/**
 * The Atlassian doclet.
 *
 */
  public final class ResourceDocletJSON{
    /**
     * Returns the number of arguments taken by the given doclet option.
     */
    public static int optionLength(final String option) {
        // Options this doclet does not declare yield 0, which javadoc treats as unsupported.
        return Option.length(option);
    }

    /**
     * Validates the options passed to the doclet.
     */
    public static boolean validOptions(final String[][] options, final DocErrorReporter reporter) {
        return new OptionsValidator(reporter).validate(options);
    }

    /**
     * Generates the resource documentation and writes it to the configured output file.
     */
    public static boolean start(final RootDoc root) {
        // Captured before any other work so the finally block can restore it whatever generation
        // or writing sets in between.
        final ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
        final Options options = new OptionsParser().parse(root.options());
        try {
            final ResourceDocType resourceDocs = new ResourceDocGenerator(options).generate(root.classes());
            // Pretty-printing is off for the final write; the JAXB marshaller still gets its own
            // formatting flag.
            final XmlSerializer xmlSerializer = new XmlSerializer(false);

            // pass in extraJaxbContextClasses from options
            return new XmlWriter(xmlSerializer).write(resourceDocs, options.getOutput(), options.getExtraJaxbContextClasses());
        } finally {
            // Restore the original classloader.
            Thread.currentThread().setContextClassLoader(originalClassLoader);
        }
    }

    /**
     * Throws even when reached by reflection; the class only offers static doclet entry points.
     */
    private ResourceDocletJSON() {
        throw new UnsupportedOperationException("Not for instantiation");
    }
}

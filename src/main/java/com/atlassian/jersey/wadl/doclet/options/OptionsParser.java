/*
 * Turns javadoc's option pairs into Options. The processor and Jackson module class names come as
 * colon-separated lists and are instantiated through the -classpath loader with public no-argument
 * constructors, so those classes may live only on that classpath.
 */
package com.atlassian.jersey.wadl.doclet.options;

import java.io.File;
import java.net.*;
import java.util.*;

import org.apache.commons.lang3.StringUtils;

import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.wadl.resourcedoc.*;

/**
 * Reads the doclet's options; a class loader over the {@code -classpath} becomes the context class loader.
 */
public class OptionsParser {

    public Options parse(final String[][] options) {
        try {
            final List<URL> urls = new ArrayList<>();
            // StringUtils.split drops empty pieces, so a missing option or doubled separators add
            // no empty URL entries.
            for (String path : StringUtils.split(Option.CLASSPATH.getValue(options).orElse(""), File.pathSeparatorChar)) {
                urls.add(new File(path).toURI().toURL());
            }
            final ClassLoader classLoader = new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
            // This is set before any class is loaded, and ResourceDocGenerator later loads example
            // classes through this same context loader.
            Thread.currentThread().setContextClassLoader(classLoader);

            final List<DocProcessor> docProcessors = new ArrayList<>();
            for (String className : StringUtils.split(Option.DOC_PROCESSORS.getValue(options).orElse(""), ':')) {
                docProcessors.add((DocProcessor) classLoader.loadClass(className).getConstructor().newInstance());
            }
            final ObjectMapper objectMapper = new ObjectMapper();
            for (String className : StringUtils.split(Option.MODULES.getValue(options).orElse(""), ':')) {
                objectMapper.registerModule((Module) classLoader.loadClass(className).getConstructor().newInstance());
            }
            // A missing -output gives a null output path.
            return new Options(Option.OUTPUT.getValue(options).orElse(null),
                    new AggregatingDocProcessor(docProcessors), objectMapper);
        } catch (MalformedURLException | ReflectiveOperationException e) {
            // Bad URLs, missing classes or missing constructors become IllegalArgumentException. A
            // named class of the wrong type fails with a ClassCastException, which is not caught
            // here.
            throw new IllegalArgumentException("Invalid options", e);
        }
    }
}

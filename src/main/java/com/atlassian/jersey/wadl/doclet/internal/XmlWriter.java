/*
 * Opens the named file, hands the stream to an XmlSerializer, and reduces every outcome to a
 * boolean, logging success at info level and any exception at error level.
 */
package com.atlassian.jersey.wadl.doclet.internal;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Responsible for writing XML to a stream (typically a text file).
 */
public class XmlWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(XmlWriter.class);

    private final XmlSerializer xmlSerializer;

    public XmlWriter(final XmlSerializer xmlSerializer) {
        this.xmlSerializer = Objects.requireNonNull(xmlSerializer);
    }

    public boolean write(final Object object, final String filename, Collection<Class<?>> extraJaxbContextClasses) {
        // try-with-resources closes the buffered stream, which flushes it into the file.
        // FileOutputStream replaces any existing file.
        try (final OutputStream out = new BufferedOutputStream(new FileOutputStream(filename))) {
            final boolean serialized = xmlSerializer.serialize(object, out, extraJaxbContextClasses);
            if (serialized)
                LOGGER.info("Wrote {}", filename);
            return serialized;
        } catch (Exception e) {
            LOGGER.error("Could not serialize object", e);
            return false;
        }
    }
}

/*
 * Turns a JAXB-annotated object into XML bytes on a caller-supplied stream in two stages: JAXB
 * first marshals the object into a DOM node, then a DOM Load and Save serializer writes that node
 * out. The JAXB context is built anew on each call from the object's own class plus any extra
 * classes given. The prettyPrint flag chosen at construction only affects the Load and Save step.
 */
package com.atlassian.jersey.wadl.doclet.internal;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Node;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;

@ParametersAreNonnullByDefault
public class XmlSerializer {
    private final boolean prettyPrint;

    public XmlSerializer(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public boolean serialize(Object object, OutputStream destination,
            Collection<Class<?>> extraJaxbContextClasses) throws JAXBException {
        DOMImplementationLS lsFactory = getLSObjectFactory();
        LSSerializer serializer = getLsSerializer(lsFactory);
        LSOutput output = getLsOutput(lsFactory, destination);
        JAXBContext jaxbContext = getJaxbContext(object.getClass(),extraJaxbContextClasses);
        final Node node = marshall(object, jaxbContext);
        // Returns the serializer's own success flag. The stream is neither flushed nor closed
        // here, so the caller owns it.
        return serializer.write(node, output);
    }

    private static LSOutput getLsOutput(DOMImplementationLS lsFactory,
            OutputStream outputStream) {
        LSOutput output = lsFactory.createLSOutput();
        output.setByteStream(outputStream);
        return output;
    }

    private LSSerializer getLsSerializer(DOMImplementationLS lsFactory) {
        LSSerializer serializer = lsFactory.createLSSerializer();
        // The flag is applied here, to the final text output, so one instance formats every
        // document it writes in the same way.
        serializer.getDomConfig().setParameter("format-pretty-print", prettyPrint);
        return serializer;
    }

    @Nonnull
    private static DOMImplementationLS getLSObjectFactory() {
        try {
            DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
            // force loading implementation with load and store support (the ls=LS part)
            final String features = "LS";
            DOMImplementation impl = registry.getDOMImplementation(features);
            // The registry returns null when no registered implementation supports the feature, so
            // this fails early with a clear message instead of a later NullPointerException.
            if (impl == null) {
                throw new IllegalStateException(String.format("No DOM implementation with features '%s'", features));
            }
            return (DOMImplementationLS) impl;
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // The reflective failures from the registry and a failed cast are rethrown unchecked,
            // so callers only need to declare JAXBException.
            throw new IllegalStateException("Could not load DOM implementation", e);
        }
    }

    private static Node marshall(Object object, JAXBContext jaxbContext) throws JAXBException {
        // A DOMResult created without a node makes the marshaller build a new Document, which
        // getNode then returns.
        final DOMResult domResult = new DOMResult();
        final Marshaller marshaller = jaxbContext.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.marshal(object, domResult);
        return domResult.getNode();
    }

    private static JAXBContext getJaxbContext(Class<?> objectClass, Collection<Class<?>> extraJaxbContextClasses) throws JAXBException {
        List<Class<?>> jaxbContextClasses = new ArrayList<>();
        jaxbContextClasses.add(objectClass);
        // The extra classes let JAXB handle types that are not reachable from the root class
        // alone. An empty collection yields a context for the object's class only.
        jaxbContextClasses.addAll(extraJaxbContextClasses);
        return JAXBContext.newInstance(jaxbContextClasses.toArray(new Class[]{}));
    }
}

/*
 * Runs the doclet through the javadoc launcher on SampleResource. It checks the generated XML, the
 * exit code when the output can't be written, the messages for bad options and the option lengths.
 * The nested Processor and NumbersAsText are passed by class name, so OptionsParser loads them
 * from target/test-classes.
 */
package com.atlassian.jersey.wadl.doclet;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

import com.atlassian.jersey.wadl.doclet.options.Option;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.sun.javadoc.ClassDoc;
import com.sun.jersey.server.wadl.generators.resourcedoc.model.ClassDocType;
import com.sun.jersey.wadl.resourcedoc.DocProcessorWrapper;
import com.sun.tools.javadoc.Main;

public class ResourceDocletJSONTest {
    /**
     * Processor is listed twice to show that each listed processor is created and run. The result
     * is the launcher's exit code, 0 on success.
     */
    private static int javadoc(String output) throws Exception {
        return Main.execute("-doclet", ResourceDocletJSON.class.getName(), "-output", output, "-classpath",
                "target/test-classes", "-processors", Processor.class.getName() + ":" + Processor.class.getName(),
                "-modules", NumbersAsText.class.getName(),
                "src/test/java/com/atlassian/jersey/wadl/doclet/SampleResource.java");
    }

    @Test
    public void generatesTheResourceDoc() throws Exception {
        assertEquals(0, javadoc("target/resourcedoc-test.xml"));
        final String xml = Files.readString(Path.of("target/resourcedoc-test.xml"));
        // The status-200 example shows id as "7", a string, because NumbersAsText writes Integer
        // through toString. The request example stays as written because it has no link. The two
        // <processor/> elements come from the two Processor instances.
        for (String part : new String[] {"<className>" + SampleResource.class.getName(), "<returnDoc>the user<",
                "<paramName>id</paramName><commentText>the user's id", "rs.QueryParam<", "<name>value</name><value>id<",
                "application/json\" status=\"200\"><example>{\n  \"id\" : \"7\",", "<doc>the user<",
                "<requestDoc><representationDoc><example>{\"name\": \"new\"}", "<processor/><processor/>"}) {
            assertTrue(part, xml.contains(part));
        }
    }

    @Test
    public void failsWhenTheOutputCannotBeWritten() throws Exception {
        assertEquals(1, javadoc("target/missing/resourcedoc.xml"));
    }

    @Test
    public void reportsInvalidOptions() {
        final List<String> errors = new ArrayList<>();
        // A blank -modules and a missing -output each add one message, in that order, and
        // validOptions returns false.
        assertFalse(ResourceDocletJSON.validOptions(new String[][] {{"-classpath", "x"}, {"-modules", " "}}, errors::add));
        assertEquals(List.of("-modules if provided cannot be blank.", "-output <path-to-file> must be specified."), errors);
    }

    @Test
    public void tellsOptionLengths() {
        // Every Option takes one value, so its length counts 2 with the flag. An unknown flag
        // gives 0, which the launcher reports as an invalid flag.
        for (Option option : Option.values()) {
            assertEquals(2, ResourceDocletJSON.optionLength(option.getKey()));
        }
        assertEquals(0, ResourceDocletJSON.optionLength("-unknown"));
    }

    @XmlRootElement
    public static class Processor extends DocProcessorWrapper {
        @Override
        public Class<?>[] getRequiredJaxbContextClasses() {
            return new Class<?>[] {getClass()};
        }

        @Override
        public void processClassDoc(ClassDoc classDoc, ClassDocType classDocType) {
            classDocType.getAny().add(this);
        }
    }

    public static class NumbersAsText extends SimpleModule {
        public NumbersAsText() {
            addSerializer(Integer.class, ToStringSerializer.instance);
        }
    }
}

/*
 * Turns javadoc class, method and tag data into Jersey's resourcedoc model. The public generate
 * walks each class and its methods. The method overload sorts every tag into a parameter doc, the
 * return doc, or a request or response representation. The parameter overload copies the
 * annotations of the matching Java parameter. The Options passed in supply the doc processor,
 * which is called for each class, method and @param doc, and the ObjectMapper that prints linked
 * examples. Linked examples are loaded through the thread's context class loader, so that loader
 * must already see the resource classes.
 */
package com.atlassian.jersey.wadl.doclet.internal;

import java.util.*;
import java.util.regex.*;

import com.atlassian.jersey.wadl.doclet.options.Options;
import com.sun.javadoc.*;
import com.sun.jersey.server.wadl.generators.resourcedoc.model.*;

/**
 * Builds Jersey's resourcedoc model from the javadoc of resource classes.
 */
public class ResourceDocGenerator {
    // @request.representation.<part> and @response.representation.<status>.<part>
    private static final Pattern REPRESENTATION_TAG =
            Pattern.compile("@(?:request\\.representation|response\\.representation\\.(\\d+))\\.(\\w+)");

    private final Options options;

    public ResourceDocGenerator(Options options) {
        this.options = options;
    }

    /**
     * Keeps the order of the given array and of each class's methods(). An empty array gives an
     * empty ResourceDocType.
     */
    public ResourceDocType generate(ClassDoc[] classDocs) {
        ResourceDocType resourceDoc = new ResourceDocType();
        for (ClassDoc classDoc : classDocs) {
            ClassDocType classDocType = new ClassDocType();
            classDocType.setClassName(classDoc.qualifiedName());
            classDocType.setCommentText(classDoc.commentText());
            // The processor sees each class doc after its name and comment are set, but before any
            // method docs are added.
            options.docProcessor().processClassDoc(classDoc, classDocType);
            for (MethodDoc methodDoc : classDoc.methods()) {
                classDocType.getMethodDocs().add(generate(methodDoc));
            }
            resourceDoc.getDocs().add(classDocType);
        }
        return resourceDoc;
    }

    private MethodDocType generate(MethodDoc methodDoc) {
        MethodDocType methodDocType = new MethodDocType();
        methodDocType.setMethodName(methodDoc.name());
        methodDocType.setCommentText(methodDoc.commentText());
        options.docProcessor().processMethodDoc(methodDoc, methodDocType);

        // the request's representation is kept under the status null
        Map<Long, RepresentationDocType> representations = new LinkedHashMap<>();
        for (Tag tag : methodDoc.tags()) {
            Matcher matcher = REPRESENTATION_TAG.matcher(tag.name());
            // ParamTag is tested first, so a @param tag never reaches the representation branch.
            if (tag instanceof ParamTag paramTag) {
                methodDocType.getParamDocs().add(generate(paramTag, methodDoc.parameters()));
            } else if (tag.name().equals("@return")) {
                methodDocType.setReturnDoc(tag.text());
            } else if (matcher.matches()) {
                // Group 1 is set only for response tags. For example,
                // @response.representation.200.doc gives status 200 and part doc, while
                // @request.representation.example gives status null and part example.
                Long status = matcher.group(1) == null ? null : Long.valueOf(matcher.group(1));
                // All tags of one status fill one shared object, so the mediaType, doc and example
                // for 200 end up together. The LinkedHashMap keeps statuses in the order they
                // first appear.
                RepresentationDocType representation =
                        representations.computeIfAbsent(status, key -> new RepresentationDocType());
                representation.setStatus(status);
                // A part name other than the three cases is ignored, and a repeated part
                // overwrites the earlier value.
                switch (matcher.group(2)) {
                    case "mediaType" -> representation.setMediaType(tag.text());
                    case "doc" -> representation.setDoc(tag.text());
                    case "example" -> representation.setExample(example(tag));
                }
            }
        }
        // Removing the null key first leaves only response statuses for the response doc below.
        if (representations.containsKey(null)) {
            methodDocType.setRequestDoc(new RequestDocType());
            methodDocType.getRequestDoc().setRepresentationDoc(representations.remove(null));
        }
        if (!representations.isEmpty()) {
            methodDocType.setResponseDoc(new ResponseDocType());
            methodDocType.getResponseDoc().getRepresentations().addAll(representations.values());
        }
        return methodDocType;
    }

    private ParamDocType generate(ParamTag paramTag, Parameter[] parameters) {
        ParamDocType paramDocType = new ParamDocType(paramTag.parameterName(), paramTag.parameterComment());
        Parameter parameter = Arrays.stream(parameters)
                .filter(candidate -> candidate.name().equals(paramTag.parameterName())).findFirst().orElse(null);
        for (AnnotationDesc annotation : parameter == null ? new AnnotationDesc[0] : parameter.annotations()) {
            AnnotationDocType annotationDocType = new AnnotationDocType();
            annotationDocType.setAnnotationTypeName(annotation.annotationType().qualifiedName());
            for (AnnotationDesc.ElementValuePair pair : annotation.elementValues()) {
                annotationDocType.getAttributeDocs()
                        .add(new NamedValueType(pair.element().name(), String.valueOf(pair.value().value())));
            }
            paramDocType.getAnnotationDocs().add(annotationDocType);
        }
        options.docProcessor().processParamTag(paramTag, parameter, paramDocType);
        return paramDocType;
    }

    // a linked public static field's value as JSON, else the example as written
    private String example(Tag tag) {
        // Only the first link among the inline pieces is used. The referenced member is read as a
        // static field through get(null). Any failure, such as a link to a method or to an
        // instance field, becomes IllegalStateException.
        for (Tag inlineTag : tag.inlineTags()) {
            if (inlineTag instanceof SeeTag link) {
                try {
                    Object example = Thread.currentThread().getContextClassLoader()
                            .loadClass(link.referencedClassName()).getField(link.referencedMemberName()).get(null);
                    return options.objectMapper().writerWithDefaultPrettyPrinter().writeValueAsString(example);
                } catch (Exception e) {
                    throw new IllegalStateException("Could not write the example " + link.text(), e);
                }
            }
        }
        // Without a link the text is kept as written, for example {"name": "new"}.
        return tag.text();
    }
}

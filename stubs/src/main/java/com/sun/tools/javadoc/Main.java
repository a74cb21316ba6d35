package com.sun.tools.javadoc;

import com.sun.javadoc.*;
import com.sun.javadoc.AnnotationValue;
import com.sun.source.doctree.*;
import com.sun.source.util.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.Function;

import javax.lang.model.element.*;
import javax.lang.model.util.ElementFilter;
import javax.tools.ToolProvider;

/** Stand-in for the javadoc launcher of JDK 8 to 12 (README). */
public final class Main {
    public static void main(String[] args) throws Exception {
        System.exit(execute(args));
    }

    /** Runs javadoc on {@code -doclet <class>}, options and .java files; returns the exit code. */
    public static int execute(String... args) throws Exception {
        // The doclet class is read only from the second argument, so -doclet must come first. The
        // JDK's javadoc accepts it anywhere among the options.
        Class<?> doclet = Class.forName(args[1]);
        DocErrorReporter reporter = message -> System.err.println("javadoc: error - " + message);
        List<String[]> options = new ArrayList<>();
        List<String> files = new ArrayList<>();
        for (int i = 2; i < args.length; i++) {
            int length = args[i].startsWith("-")
                    ? (int) doclet.getMethod("optionLength", String.class).invoke(null, args[i]) : -1;
            if (length == 0) {
                reporter.printError("invalid flag: " + args[i]);
                return 1;
            } else if (length < 0) {
                files.add(args[i]);
            } else {
                options.add(Arrays.copyOfRange(args, i, (i += length - 1) + 1));
            }
        }
        String[][] optionArray = options.toArray(new String[0][]);
        if (!(boolean) doclet.getMethod("validOptions", String[][].class, DocErrorReporter.class)
                .invoke(null, optionArray, reporter)) {
            return 1;
        }
        // Throws NoSuchElementException when no -classpath was given, whereas the JDK's javadoc
        // treats that option as optional.
        String classpath = options.stream().filter(option -> option[0].equals("-classpath")).findFirst().get()[1];
        var compiler = ToolProvider.getSystemJavaCompiler();
        var task = (JavacTask) compiler.getTask(null, null, null, List.of("-classpath", classpath + File.pathSeparator
                + System.getProperty("java.class.path")), null, compiler.getStandardFileManager(null, null, null)
                .getJavaFileObjectsFromStrings(files));
        DocTrees trees = DocTrees.instance(task);
        List<ClassDoc> classes = new ArrayList<>();
        task.analyze().forEach(type -> classes.add(view(ClassDoc.class, trees, type)));
        return (boolean) doclet.getMethod("start", RootDoc.class).invoke(null, view(RootDoc.class,
                member -> member.equals("options") ? optionArray : classes.toArray(new ClassDoc[0]))) ? 0 : 1;
    }

    private static <T> T view(Class<T> type, DocTrees trees, Element element) {
        var comment = trees.getDocCommentTree(element);
        return view(type, member -> switch (member) {
            case "qualifiedName" -> element.toString();
            case "name" -> element.getSimpleName().toString();
            case "commentText" -> comment == null ? "" : text(comment.getFullBody());
            case "methods" -> ElementFilter.methodsIn(element.getEnclosedElements()).stream()
                    .map(method -> view(MethodDoc.class, trees, method)).toArray(MethodDoc[]::new);
            case "parameters" -> ((ExecutableElement) element).getParameters().stream()
                    .map(parameter -> view(Parameter.class, trees, parameter)).toArray(Parameter[]::new);
            case "annotations" -> element.getAnnotationMirrors().stream().map(annotation -> view(AnnotationDesc.class,
                    annotationMember -> annotationMember.equals("annotationType")
                            ? view(ClassDoc.class, trees, annotation.getAnnotationType().asElement())
                            : annotation.getElementValues().entrySet().stream().map(pair -> view(
                                    AnnotationDesc.ElementValuePair.class, pairMember -> pairMember.equals("element")
                                            ? view(MethodDoc.class, trees, pair.getKey())
                                            : view(AnnotationValue.class, valueMember -> pair.getValue().getValue())))
                            .toArray(AnnotationDesc.ElementValuePair[]::new))).toArray(AnnotationDesc[]::new);
            default -> comment == null ? new Tag[0] : comment.getBlockTags().stream().map(tag -> tag(trees,
                    new DocTreePath(trees.getPath(element), comment), tag)).toArray(Tag[]::new);
        });
    }

    // a block tag, or an inline piece: text, or {@link Class#member} resolved where the comment stands
    private static Tag tag(DocTrees trees, DocTreePath path, DocTree tree) {
        List<? extends DocTree> body = tree instanceof ParamTree param ? param.getDescription()
                : tree instanceof ReturnTree returnTag ? returnTag.getDescription()
                : tree instanceof UnknownBlockTagTree unknown ? unknown.getContent() : List.of();
        Element target = tree instanceof LinkTree link ? trees.getElement(new DocTreePath(path, link.getReference())) : null;
        boolean member = target != null && !(target instanceof TypeElement);
        return view(tree instanceof ParamTree ? ParamTag.class : tree instanceof LinkTree ? SeeTag.class : Tag.class,
                name -> switch (name) {
                    case "name" -> tree instanceof BlockTagTree block ? "@" + block.getTagName()
                            : tree instanceof InlineTagTree inlineTag ? "@" + inlineTag.getTagName() : "Text";
                    case "text", "parameterComment" -> tree instanceof BlockTagTree ? text(body) : tree.toString();
                    case "inlineTags" -> body.stream().map(piece -> tag(trees, path, piece)).toArray(Tag[]::new);
                    case "parameterName" -> ((ParamTree) tree).getName().toString();
                    case "referencedClassName" -> Objects.toString(member ? target.getEnclosingElement() : target, null);
                    default -> member ? target.getSimpleName().toString() : null;
                });
    }

    private static String text(List<? extends DocTree> body) {
        return String.join("", body.stream().map(Object::toString).toList()).trim();
    }

    // an object of the interface whose methods return the answer for their name
    private static <T> T view(Class<? extends T> type, Function<String, Object> answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer.apply(method.getName())));
    }
}

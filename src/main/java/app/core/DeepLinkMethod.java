/*
 * Describes one deep-link target method with its path template, schemes, login type and declared
 * parameters, and turns the template into a regex. splitTemplate cuts the template at "/" into
 * literal strings and PathVariable objects for {name} segments. toPattern walks those parts and
 * swaps each variable for a capture group chosen by the matching parameter's Java type.
 */
package app.core;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DeepLinkMethod {
    public Method method;
    public String pathTemplate;
    public List<DeepLinkScheme> schemes;
    public DeepLinkLoginType loginType;
    public List<PathParam> params;

    public DeepLinkMethod(Method method, String pathTemplate, List<DeepLinkScheme> schemes, DeepLinkLoginType loginType) {
        this.method = method;
        this.pathTemplate = pathTemplate;
        this.schemes = schemes;
        this.loginType = loginType;
        // Starts empty, so toPattern and the lookup methods only see parameters added to this list
        // before they run.
        params = new ArrayList<>(2);
    }

    public List<PathParam> getParamsOfType(int type) {
        // Returns a new list in the original order, or an empty list when nothing matches.
        List<PathParam> params = new ArrayList<>(this.params.size());

        for (PathParam param : this.params) {
            if (param.type == type) {
                params.add(param);
            }
        }

        return params;
    }

    public List<PathParam> getPathParams() {
        return getParamsOfType(1);
    }

    public List<Object> splitTemplate() {
        // String.split drops trailing empty strings but keeps a leading one, so "/user/{id}" gives
        // "", "user" and "{id}".
        String[] splitTemplate = pathTemplate.split("/");
        List<Object> objects = new ArrayList<>(splitTemplate.length);

        for (String part : splitTemplate) {
            if (part.startsWith("{") && part.endsWith("}")) {
                PathVariable pathVariable = new PathVariable(part.substring(1, part.length() - 1));
                objects.add(pathVariable);
            } else {
                objects.add(part);
            }
        }

        return objects;
    }

    public Pattern toPattern() {
        StringBuilder pathBuilder = new StringBuilder();
        List<Object> templateList = splitTemplate();
        for (Object object : templateList) {
            if (object instanceof String) {
                pathBuilder.append(object).append("/");
            } else if (object instanceof PathVariable) {
                // Looks up a parameter of type 0 whose name matches the variable, ignoring case.
                // With no such parameter the template cannot be matched and null is returned.
                PathParam pathParam = findParam(((PathVariable) object).value, 0);
                if (pathParam == null) {
                    // no parameter declared for this path variable
                    return null;
                } else {
                    // create the right regex part for the param.
                    if (pathParam.paramType.equals(String.class)) {
                        pathBuilder.append("([,a-zA-Z0-9_-]*)");
                    } else if (pathParam.paramType.equals(Integer.class) || pathParam.paramType.equals(Long.class)) {
                        pathBuilder.append("([0-9]*)");
                    } else {
                        // Any other parameter class, such as Boolean, aborts the whole build.
                        throw new IllegalArgumentException("Only String, Integer and Long are supported for method parameters!");
                    }
                    pathBuilder.append("/");
                }
            }
        }

        // Example: "/user/{id}" with a Long parameter "id" builds "/" + "user/" + "([0-9]*)" +
        // "/", which is "/user/([0-9]*)/". Every pattern built here ends in a slash.
        return Pattern.compile(pathBuilder.toString());
    }

    public PathParam findParam(String name, int type) {
        for (PathParam param : this.params) {
            if (param.type == type && param.name.equalsIgnoreCase(name)) {
                return param;
            }
        }
        return null;
    }
}

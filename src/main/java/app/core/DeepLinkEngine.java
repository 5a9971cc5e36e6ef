/*
 * Dispatches an incoming Uri to an annotated method on a target object. Each handleUri call walks
 * the target's class hierarchy by reflection and builds one DeepLinkMethod per DeepLinkPath
 * method, with its schemes, login type and annotated parameters. It then tries the handlers in
 * order until one pattern matches the Uri's host and path. Matched path variables and query values
 * are converted into parameter holders, and the optional DeepLinkNavigator may veto the link or
 * redirect it for login before the method is invoked. The schemes and login type given to the
 * setters act as defaults, so they must be set before handleUri runs.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.dradatro.android.deeplinking.engine.data.DeepLinkLoginType;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkEngine {

    private Context context;
    private Object target;
    /**
     * Default schemes for handlers that lack their own DeepLinkSchemes annotation; read again on
     * every handleUri call.
     */
    private List<DeepLinkScheme> schemes;
    /**
     * Optional; when null, a matched handler runs with no canHandle or login checks and an
     * unmatched Uri is simply rejected.
     */
    private DeepLinkNavigator listener;
    /**
     * Default login requirement, which DeepLinkLogin overrides per method; null skips the login
     * check.
     */
    private DeepLinkLoginType loginType;

    public DeepLinkEngine(Context context, Object target, DeepLinkNavigator listener) {
        this.context = context;
        this.target = target;
        this.listener = listener;
    }

    /**
     * Handlers are rebuilt on every call, so parameter values converted for one Uri never carry
     * over to the next.
     */
    private List<DeepLinkMethod> findHandlers() {
        return collectHandlers(target.getClass());
    }

    /**
     * Scans the methods declared on klass, then recurses into its superclass, so subclass handlers
     * come first and win when two patterns match the same Uri. The walk stops at Activity, whose
     * own methods are never scanned, or at the null superclass above Object.
     */
    private List<DeepLinkMethod> collectHandlers(Class<?> klass) {
        List<DeepLinkMethod> handlers = new ArrayList<>();
        if (klass.equals(Activity.class)) {
            return handlers;
        }
        for (Method method : klass.getDeclaredMethods()) {
            DeepLinkPath path = method.getAnnotation(DeepLinkPath.class);
            DeepLinkRoute route = method.getAnnotation(DeepLinkRoute.class);
            if (path != null) {
                List<DeepLinkScheme> schemes = this.schemes;

                DeepLinkSchemes deepLinkSchemes = method.getAnnotation(DeepLinkSchemes.class);
                if (deepLinkSchemes != null) {
                    schemes = Arrays.asList(deepLinkSchemes.schemes());
                }

                DeepLinkLoginType login = this.loginType;
                DeepLinkLogin loginAnnotation = method.getAnnotation(DeepLinkLogin.class);
                if (loginAnnotation != null) {
                    login = loginAnnotation.loginType();
                }
                String pathString = path.path();

                // A route extends the path after a slash: path "user" with route "settings" gives
                // "user/settings".
                if (route != null) {
                    pathString = pathString + "/" + route.route();
                }

                DeepLinkMethod handler = new DeepLinkMethod(method, pathString, schemes, login);
                Class<?>[] paramTypes = method.getParameterTypes();
                Annotation[][] annotations = method.getParameterAnnotations();
                // Parameter annotations are indexed by argument position, so i is stored for
                // ordering at invoke time. DeepLinkParamName yields type 0, the type that path
                // variables are looked up by, and DeepLinkParamKey yields type 1. Other
                // annotations add nothing.
                for (int i = 0; i < annotations.length; i++) {
                    for (Annotation annotation : annotations[i]) {
                        String name = "";
                        int type = -1;
                        if (annotation instanceof DeepLinkParamName) {
                            DeepLinkParamName param = (DeepLinkParamName) annotation;
                            name = param.name();
                            type = 0;
                        } else if (annotation instanceof DeepLinkParamKey) {
                            DeepLinkParamKey param = (DeepLinkParamKey) annotation;
                            name = param.name();
                            type = 1;
                        }
                        if (type != -1) {
                            handler.params.add(new PathParam(type, paramTypes[i], name, i));
                        }
                    }
                }
                handlers.add(handler);
            }
        }
        Class<?> superClass = klass.getSuperclass();
        if (superClass != null) {
            handlers.addAll(collectHandlers(superClass));
        }
        return handlers;
    }

    public boolean handleUri(Uri uri) throws ParseException {
        // A null Uri goes straight to the listener and counts as handled; with no listener it is
        // rejected.
        if (uri == null) {
            if (listener != null) {
                listener.handleUri(uri);
                return true;
            }
            return false;
        }
        List<DeepLinkMethod> handlers = findHandlers();

        DeepLinkScheme scheme = DeepLinkScheme.parse(context, uri.getScheme());
        for (DeepLinkMethod handler : handlers) {
            if (!handler.schemes.contains(scheme)) {
                continue;
            }
            Pattern pattern = handler.toPattern();
            if (pattern == null) {
                continue;
            }
            String host = uri.getHost();
            String path = uri.getPath();
            String url = "";
            if (host != null) {
                url = uri.getHost();
            }
            if (path != null) {
                url = url + uri.getPath();
            }
            if (!url.endsWith("/")) {
                url = url + "/";
            }
            if (url.charAt(0) == '/') {
                url = url.substring(1);
            }
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                int index = 1;
                // Capture groups are taken in template order, so the nth PathVariable gets group
                // n. A value that fails conversion ends the whole call with ParseException instead
                // of trying later handlers.
                for (Object element : handler.splitTemplate()) {
                    if (element instanceof PathVariable) {
                        String name = ((PathVariable) element).value;
                        PathParam param = handler.findParam(name, 0);
                        if (!convertParameter(param, matcher.group(index++))) {
                            throw new ParseException("Couldn't convert parameter '" + param.name + "'", 0);
                        }
                    }
                }
                // Query values are optional: the conversion result is ignored, so an absent or
                // unparseable value leaves the parameter unchanged.
                for (PathParam param : handler.getPathParams()) {
                    String value = uri.getQueryParameter(param.name);
                    convertParameter(param, value);
                }
                if (listener != null) {
                    if (listener.canHandle(uri, handler)) {
                        // Login gate for a handler whose login type is non-null and not
                        // NOT_REQUIRED while the user is logged out. If the type is REQUIRED, or
                        // the navigator is ready, the navigator gets the Uri string and false is
                        // returned. Any other logged-out case falls through and invokes the
                        // handler.
                        if (!(handler.loginType == null || handler.loginType == DeepLinkLoginType.NOT_REQUIRED || listener.isLoggedIn())) {
                            if (handler.loginType == DeepLinkLoginType.REQUIRED) {
                                listener.navigateTo(uri.toString());
                                return false;
                            } else if (listener.isReady()) {
                                listener.navigateTo(uri.toString());
                                return false;
                            }
                        }
                    } else {
                        // A navigator that refuses the link ends handling here, with neither
                        // handleUri nor route called on it.
                        return false;
                    }
                }
                // The first matching handler decides the result even when invocation fails; later
                // handlers are not tried.
                boolean handled = invokeHandler(handler);

                if (listener != null) {
                    listener.route(uri, handler, handled);
                }

                return handled;
            }
        }
        // Nothing matched, so the navigator gets the Uri as a fallback, yet false is still
        // returned.
        if (listener != null) {
            listener.handleUri(uri);
        }
        return false;
    }

    /**
     * Passes parameter values by position after the sort by recorded index. Any exception,
     * including one thrown inside the handler method, is logged and reported as false.
     */
    private boolean invokeHandler(DeepLinkMethod deepLinkMethod) {
        try {
            // Sorting params for correct order.
            Collections.sort(deepLinkMethod.params);

            Object[] params = new Object[deepLinkMethod.params.size()];
            for (int i = 0; i < params.length; i++) {
                params[i] = deepLinkMethod.params.get(i).value;
            }
            deepLinkMethod.method.invoke(target, params);
            return true;
        } catch (Exception ex) {
            Logger.error("DeepLinkEngine", "invokeDeepLinkMethod", ex);
        }
        return false;
    }

    /**
     * Sets param.value by the declared parameter class: "42" becomes Integer 42, while "4x" throws
     * NumberFormatException and returns false. Only String, Integer, Long and Boolean are
     * converted; for any other class nothing is assigned, but true is still returned.
     * Boolean.parseBoolean never throws, so any text other than "true" in any case becomes false.
     */
    private boolean convertParameter(PathParam param, String value) {
        if (value == null) {
            return false;
        }
        try {
            if (param.paramType.equals(String.class)) {
                param.value = value;
            } else if (param.paramType.equals(Integer.class)) {
                param.value = Integer.parseInt(value);
            } else if (param.paramType.equals(Long.class)) {
                param.value = Long.parseLong(value);
            } else if (param.paramType.equals(Boolean.class)) {
                param.value = Boolean.parseBoolean(value);
            }
            return true;
        } catch (Exception ex) {
            // ignore
            return false;
        }
    }

    // Public
    public void setLoginType(DeepLinkLoginType loginType) {
        this.loginType = loginType;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array; the new defaults only reach
     * handlers built on later handleUri calls.
     */
    public void setSchemes(DeepLinkScheme[] schemes) {
        this.schemes = Arrays.asList(schemes);
    }
}

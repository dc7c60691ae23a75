/*
 * Each class is tried for _ViewBinding, then $$ViewBinder, then $$ViewInjector before its
 * superclass is tried. This way one runtime serves all four generations. A target with no binder
 * before an android. or java. class gets Unbinder.EMPTY rather than an error.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Own ButterKnife runtime (stand-in). The sources hold binders of four ButterKnife generations;
 * bind and inject find the one written for the target's class (or its nearest superclass that has
 * one) and run it:
 * X_ViewBinding (8.5+), X$$ViewBinder implementing internal.ViewBinder (8.0/8.1) or
 * ButterKnife.ViewBinder (7.x), and X$$ViewInjector (6.x).
 */
public final class ButterKnife {

    private ButterKnife() {
    }

    /** 6.x/7.x lookup of views, by the kind of source. */
    public enum Finder {
        VIEW, ACTIVITY, DIALOG;

        @SuppressWarnings("unchecked")
        public <T> T findRequiredView(Object source, int id, String who) {
            return (T) butterknife.internal.Finder.valueOf(name()).findRequiredView(source, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    /** 7.x binder, implemented by the checked-in X$$ViewBinder classes of that generation. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    public static Unbinder bind(Activity target) {
        return bind(target, (Object) target);
    }

    public static Unbinder bind(View target) {
        return bind(target, (Object) target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, (Object) source);
    }

    public static void inject(Activity target) {
        bind(target, (Object) target);
    }

    public static void inject(View target) {
        bind(target, (Object) target);
    }

    public static void inject(Object target, View source) {
        bind(target, (Object) source);
    }

    /** 7.x: clears what the target's X$$ViewBinder bound. */
    @SuppressWarnings("unchecked")
    public static void unbind(Object target) {
        // Only a 7.x binding is undone here. A target bound through _ViewBinding or an 8.0/8.1
        // binder is left as it is.
        Object binder = findBinder(target.getClass(), "$$ViewBinder");
        if (binder instanceof ViewBinder) {
            ((ViewBinder<Object>) binder).unbind(target);
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, Object source) {
        butterknife.internal.Finder finder = butterknife.internal.Finder.of(source);
        try {
            for (Class<?> cls = target.getClass(); cls != null && !isFramework(cls); cls = cls.getSuperclass()) {
                Class<?> binding = load(cls, "_ViewBinding");
                if (binding != null) {
                    View view = source instanceof Activity ? ((Activity) source).getWindow().getDecorView()
                            : source instanceof View ? (View) source
                            : ((android.app.Dialog) source).getWindow().getDecorView();
                    Constructor<?> constructor = binding.getConstructor(cls, View.class);
                    return (Unbinder) constructor.newInstance(target, view);
                }
                Class<?> binderClass = load(cls, "$$ViewBinder");
                if (binderClass != null) {
                    Object binder = binderClass.newInstance();
                    if (binder instanceof butterknife.internal.ViewBinder) {
                        return ((butterknife.internal.ViewBinder<Object>) binder).bind(finder, target, source);
                    }
                    final ViewBinder<Object> old = (ViewBinder<Object>) binder;
                    old.bind(Finder.valueOf(finder.name()), target, source);
                    return new Unbinder() {
                        @Override
                        public void unbind() {
                            old.unbind(target);
                        }
                    };
                }
                Class<?> injector = load(cls, "$$ViewInjector");
                if (injector != null) {
                    for (Method m : injector.getMethods()) {
                        if (m.getName().equals("inject") && m.getParameterTypes().length == 3) {
                            m.invoke(null, Finder.valueOf(finder.name()), target, source);
                            // Unbinding a 6.x injection does nothing here. ButterKnife 6 cleared
                            // the injected fields through ButterKnife.reset, which this class
                            // lacks.
                            return Unbinder.EMPTY;
                        }
                    }
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e);
        }
        return Unbinder.EMPTY;
    }

    private static Object findBinder(Class<?> cls, String suffix) {
        for (; cls != null && !isFramework(cls); cls = cls.getSuperclass()) {
            Class<?> binderClass = load(cls, suffix);
            if (binderClass != null) {
                try {
                    return binderClass.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Unable to create " + binderClass.getName(), e);
                }
            }
        }
        return null;
    }

    private static Class<?> load(Class<?> cls, String suffix) {
        try {
            return Class.forName(cls.getName() + suffix, true, cls.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean isFramework(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}

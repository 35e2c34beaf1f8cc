/*
 * Reflection helpers that look up a class's declared constructors, fields and methods, make them
 * accessible, and report failure by printing the stack trace and returning null instead of
 * throwing. Most lookups first try the Class API directly and, if that throws, retry by invoking
 * the same Class method reflectively through Class.class. getField and getFields also pass each
 * field through makeFieldWritable, which clears its final bit so set() can succeed. copyFields
 * uses getFields to copy values from one object into another along the class chain they share.
 */
package com.dorvolin.sdk.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    /**
     * 反射调用静态方法
     *
     *
     * @param className
     *            类名
     * @param methodName
     *            方法名
     * @param types
     *            参数类型
     * @param params
     *            参数
     * @return 调用方法的返回值
     */
    public static Object invokeStaticMethod(String className,
                                            String methodName, Class<?>[] types,
                                            Object... params) {

        // Stays null if the class or method is missing or the call throws, so a null return does
        // not separate failure from a method that returns null or void.
        Object result = null;
        try {
            Class<?> targetClass = Class.forName(className);
            if (targetClass != null) {
                // getDeclaredMethod finds only methods declared on this class, not inherited ones,
                // and types must match the parameter list exactly.
                Method method = targetClass.getDeclaredMethod(methodName, types);
                if (method != null) {
                    method.setAccessible(true);
                    // The null receiver suits a static method; for an instance method invoke
                    // throws, and the catch leaves result null.
                    result = method.invoke(null, params);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     *
     * @param clazz Class
     * @param types 参数
     * @return Constructor/null
     */
    @SafeVarargs
    public static Constructor getConstructor(Class clazz, Class<?>... types) {
        Constructor constructor = null;
        // A null class returns null without any lookup.
        if (clazz == null) {
            return constructor;
        }
        try {
            try {
                constructor = clazz.getDeclaredConstructor(types);
                if (!constructor.isAccessible()) {
                    constructor.setAccessible(true);
                }
            } catch (Exception e) {
                // Reflective retry: types is wrapped in an Object[] so the whole array is passed
                // as the one Class[] argument instead of being spread out as varargs.
                Method getDeclaredConstructorMethod = Class.class
                        .getDeclaredMethod("getDeclaredConstructor",
                                Class[].class);
                constructor = (Constructor) getDeclaredConstructorMethod
                        .invoke(clazz, new Object[]{types});
                constructor.setAccessible(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including one in the retry, yields null.
            constructor = null;
        }
        return constructor;
    }

    /**
     * Constructor[]
     *
     * @param clazz Class
     * @return Constructor[]
     */
    public static Constructor[] getConstructors(Class clazz) {
        Constructor[] constructors = null;
        if (clazz == null) {
            return constructors;
        }
        try {
            try {
                constructors = clazz.getDeclaredConstructors();
                // An empty array counts as failure so the reflective retry runs; if the retry is
                // also empty, the empty array is returned.
                if (constructors == null || constructors.length <= 0) {
                    throw new Exception("\u6ca1\u627e\u5230\u6784\u9020\u51fd\u6570");
                }
            } catch (Exception e) {
                Method getDeclaredConstructorsMethod = Class.class
                        .getDeclaredMethod("getDeclaredConstructors");
                constructors = (Constructor[]) getDeclaredConstructorsMethod
                        .invoke(clazz);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            constructors = null;
        }
        return constructors;
    }

    /**
     * getField
     *
     * @param clazz 类
     * @param name  字段名
     * @return Field/null
     */
    public static Field getField(Class clazz, String name) {
        Field field = null;
        if (clazz == null) {
            return field;
        }
        try {
            try {
                // Only fields declared on clazz itself are found; superclass fields throw and go
                // to the retry.
                field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                makeFieldWritable(field);
            } catch (Exception e) {
                // No separate setAccessible call is needed here because makeFieldWritable sets
                // accessible itself.
                Method getDeclaredFieldMethod = Class.class
                        .getDeclaredMethod("getDeclaredField", String.class);
                field = (Field) getDeclaredFieldMethod
                        .invoke(clazz, name);
                makeFieldWritable(field);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            field = null;
        }
        return field;
    }

    /**
     * getFields
     *
     * @param clazz 类
     * @return Field[]
     */
    public static Field[] getFields(Class clazz) {
        Field[] fields = null;
        if (clazz == null) {
            return fields;
        }
        try {
            // Unlike the other lookups, this goes straight to the reflective getDeclaredFields
            // call, with no direct attempt first.
            Method getDeclaredFieldsMethod = Class.class
                    .getDeclaredMethod("getDeclaredFields");
            fields = (Field[]) getDeclaredFieldsMethod.invoke(clazz);
            // An empty array is returned as it is; every field in a non-empty one is made
            // accessible and non-final.
            if (fields != null && fields.length > 0) {
                for (Field field : fields) {
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    makeFieldWritable(field);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            fields = null;
        }
        return fields;
    }


    /**
     * getMethod
     *
     * @param clazz 类
     * @param name  方法名
     * @param types 类型
     * @return Method/null
     */
    public static Method getMethod(Class clazz, String name,
                                   Class<?>... types) {
        Method method = null;
        if (clazz == null) {
            return method;
        }
        try {
            try {
                // Needs an exact parameter-type match among methods declared on clazz; inherited
                // methods go to the retry.
                method = clazz.getDeclaredMethod(name, types);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
            } catch (Exception e) {
                Method getDeclaredMethod = Class.class
                        .getDeclaredMethod("getDeclaredMethod", String.class,
                                Class[].class);
                method = (Method) getDeclaredMethod.invoke(clazz, name, types);
                method.setAccessible(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            method = null;
        }
        return method;
    }


    /**
     * getMethods
     *
     * @param clazz 类
     * @return Method[]
     */
    public static Method[] getMethods(Class clazz) {
        Method[] methods = null;
        try {
            try {
                // The null check sits inside the try but still returns null at once; unlike
                // getMethod, the returned methods are not made accessible.
                if (clazz == null) {
                    return methods;
                }
                methods = clazz.getDeclaredMethods();
            } catch (Exception e) {
                Method getDeclaredMethodsMethod = Class.class.getDeclaredMethod("getDeclaredMethods");
                methods = (Method[]) getDeclaredMethodsMethod.invoke(clazz);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            methods = null;
        }
        return methods;
    }

    /**
     * Clears Modifier.FINAL in the Field object's own modifier bits so that later set() calls on
     * that Field succeed; any other modifiers are kept.
     */
    public static void makeFieldWritable(Field field) {

        // Precondition: field is non-null, as this call sits outside the try.
        field.setAccessible(true);
        try {
            // Non-final fields need nothing beyond accessibility.
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiers;
                try {
                    // Android's Field keeps its modifiers in "accessFlags". If neither is found,
                    // the NoSuchFieldException reaches the outer catch and the field stays final.
                    modifiers = Field.class.getDeclaredField("modifiers");

                } catch (NoSuchFieldException e) {
                    modifiers = Field.class.getDeclaredField("accessFlags");
                }
                // Records whether the modifiers accessor was already accessible so that the
                // finally block can restore that state even if setInt throws.
                boolean wasAccessible = true;
                if (!modifiers.isAccessible()) {
                    wasAccessible = false;
                    modifiers.setAccessible(true);
                }
                try {
                    // Example: a private static final field has modifiers 0x1A; masking out FINAL
                    // (0x10) leaves 0x0A.
                    modifiers.setInt(field, field.getModifiers() & ~Modifier.FINAL);
                } finally {
                    if (!wasAccessible) {
                        modifiers.setAccessible(false);
                    }
                }
            }
        } catch (NoSuchFieldException ignored) {

        } catch (IllegalAccessException ignored) {

        }
    }

    /**
     * Copies every declared field value from src into dest. Copying starts at the first class in
     * src's hierarchy whose name matches, ignoring case, either dest's class or dest's direct
     * superclass, and then continues up each superclass until Object, which is skipped.
     */
    public static void copyFields(Object src, Object dest) throws IllegalAccessException {
        Class fromClass = src.getClass();
        // With a null dest, toClass is src's own class, so the name test matches at once.
        Class toClass = dest == null ? fromClass : dest.getClass();
        if (!(fromClass.getName().equalsIgnoreCase(toClass.getName()))
                && !(fromClass.getName().equalsIgnoreCase(toClass
                .getSuperclass().getName()))) {
            // Example: src is a C extending B extending A, and dest is a B2 extending A. C and B
            // match neither B2 nor A, and A matches dest's superclass, so copying starts at A.
            do {
                fromClass = fromClass.getSuperclass();
            } while (!(fromClass.getName().equalsIgnoreCase("java.lang.Object"))
                    && !(fromClass.getName().equalsIgnoreCase(toClass.getName()))
                    && !(fromClass.getName().equalsIgnoreCase(toClass
                    .getSuperclass().getName())));
        }
        // No shared class was found, so nothing is copied.
        if (fromClass.getName().equalsIgnoreCase("java.lang.Object")
                || !(fromClass.getName().equalsIgnoreCase(toClass.getName()))
                && !(fromClass.getName().equalsIgnoreCase(toClass
                .getSuperclass().getName())))
            return;

        // The Field objects come from fromClass and are set on dest, so dest has to be an instance
        // of fromClass for set() to accept it.
        Field[] toFields = getFields(fromClass);
        for (final Field toField : toFields) {
            makeFieldWritable(toField);
            toField.set(dest, toField.get(src));
        }

        // Repeats the copy for each further superclass, stopping before Object; an
        // IllegalAccessException from set or get propagates to the caller.
        while (true) {
            fromClass = fromClass.getSuperclass();
            if (fromClass.getName().equalsIgnoreCase("java.lang.Object")) {
                break;
            }
            toFields = getFields(fromClass);
            for (final Field toField : toFields) {
                makeFieldWritable(toField);
                toField.set(dest, toField.get(src));
            }
        }

        return;
    }

}

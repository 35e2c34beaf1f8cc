/*
 * Reflection helpers that look up constructors, fields and methods declared directly on a class
 * and make them accessible; for fields they also clear the final modifier. Each finder first calls
 * the Class method directly and, if that fails, calls the same Class method through Class.class
 * reflection. Any remaining Throwable is printed and turned into a null result rather than
 * rethrown. copyFields builds on findAllFields and makeAccessible to copy declared field values
 * from one object into another along a matching class chain.
 */
package com.dorvolin.template.helper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtil {

    private static final String TAG = "ReflectUtil";

    /**
     * 调用静态方法
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] parameterTypes, Object... parameterValues) {
        // Searches only methods declared on the class itself and invokes with a null receiver, so
        // the target must be static. A null result can mean a void or null-returning method, or
        // any failure, which is printed and swallowed.
        Object result = null;
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                if (method != null) {
                    method.setAccessible(true);
                    result = method.invoke(null, parameterValues);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an accessible constructor whose parameter types match exactly, or null when the
     * class is null or neither lookup succeeds.
     */
    @SafeVarargs
    public static Constructor findConstructor(Class clazz, Class<?>... parameterTypes) {
        Constructor constructor = null;
        if (clazz != null) {
            try {
                // Stage one calls getDeclaredConstructor directly; if it throws, stage two calls
                // the same Class method reflectively on clazz, and any Throwable from that ends in
                // null.
                try {
                    constructor = clazz.getDeclaredConstructor(parameterTypes);
                    if (!constructor.isAccessible()) {
                        constructor.setAccessible(true);
                    }
                } catch (Exception e) {
                    // 如果上面抛出异常，尝试通过反射调用getDeclaredConstructor()
                    constructor = (Constructor) Class.class.getDeclaredMethod("getDeclaredConstructor",Class[].class).invoke(clazz, (Object[]) parameterTypes);
                    constructor.setAccessible(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                constructor = null;
            }
        }
        return constructor;
    }

    public static Constructor[] findConstructors(Class clazz) {
        Constructor[] constructors = null;
        if (clazz != null) {
            try {
                try {
                    constructors = clazz.getDeclaredConstructors();
                    // An empty or missing array is treated like a failure and triggers the
                    // reflective retry, which may still yield an empty array; a Throwable yields
                    // null.
                    if (constructors == null || constructors.length <= 0) {
                        throw new Exception("没找到构造函数");
                    }
                } catch (Exception e) {
                    constructors = (Constructor[]) Class.class.getDeclaredMethod("getDeclaredConstructors").invoke(clazz);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                constructors = null;
            }
        }
        return constructors;
    }

    public static Field findField(Class clazz, String name) {
        Field field = null;
        if (clazz != null) {
            try {
                try {
                    field = clazz.getDeclaredField(name);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    // makeAccessible clears the final bit on both the direct and the reflective
                    // path, readying the field for writes such as those in copyFields.
                    makeAccessible(field);
                } catch (Exception e) {
                    // 如果上面抛出异常，尝试通过反射调用getDeclaredField()
                    field = (Field) Class.class.getDeclaredMethod("getDeclaredField",String.class).invoke(clazz, name);
                    makeAccessible(field);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                field = null;
            }
        }
        return field;
    }

    public static Field[] findAllFields(Class clazz) {
        Field[] fields = null;
        if (clazz != null) {
            try {
                // Unlike the other finders there is no direct call first: getDeclaredFields is
                // always invoked through Class.class. Every returned field is made accessible and
                // has final cleared; an empty array is returned as is, and any Throwable gives
                // null.
                fields = (Field[]) Class.class.getDeclaredMethod("getDeclaredFields").invoke(clazz);
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        if (!field.isAccessible()) {
                            field.setAccessible(true);
                        }
                        makeAccessible(field);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                fields = null;
            }
        }
        return fields;
    }

    /**
     * Exact-signature lookup of a method declared on clazz itself, made accessible; null when
     * clazz is null or both lookups fail.
     */
    public static Method findMethod(Class clazz, String name, Class<?>... parameterTypes) {
        Method method = null;
        if (clazz != null) {
            try {
                try {
                    method = clazz.getDeclaredMethod(name, parameterTypes);
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                } catch (Exception e) {
                    // 如果上面抛出异常，尝试通过反射调用getDeclaredMethod()
                    method = (Method) Class.class.getDeclaredMethod("getDeclaredMethod",String.class, Class[].class).invoke(clazz, name, parameterTypes);
                    method.setAccessible(true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                method = null;
            }
        }
        return method;
    }

    public static Method[] findMethods(Class clazz) {
        Method[] methods = null;
        if (clazz != null) {
            try {
                try {
                    methods = clazz.getDeclaredMethods();
                } catch (Exception e) {
                    // 如果上面抛出异常，尝试通过反射调用getDeclaredMethods()
                    methods = (Method[]) Class.class.getDeclaredMethod("getDeclaredMethods").invoke(clazz);
                }
            } catch (Throwable e) {
                // The methods are returned without being made accessible. If both lookups fail,
                // methods was never assigned, so null is returned.
                e.printStackTrace();
            }
        }
        return methods;
    }

    /**
     * 去掉字段的final修饰符，使其可被修改
     */
    public static void makeAccessible(Field field) {
        field.setAccessible(true);
        boolean nonnull = field != null ? true : false;
        try {
            if (!nonnull) throw new IllegalArgumentException("The field must not be null");
            // Only final fields are touched; others keep their modifiers. If the modifiers field
            // can't be found or written, the exception is swallowed and the field stays final.
            if (Modifier.isFinal(field.getModifiers())) {
                Field modifiersField;
                try {
                    modifiersField = Field.class.getDeclaredField("modifiers");
                } catch (NoSuchFieldException e) {
                    modifiersField = Field.class.getDeclaredField("modifiers");
                }
                // Remembers the original accessibility so the finally block can restore it after
                // the write.
                boolean accessible = modifiersField.isAccessible();
                if (!accessible)
                    modifiersField.setAccessible(true);
                try {
                    // -17 is ~16, so the AND clears only 0x10, Modifier.FINAL; e.g. private final
                    // (0x2|0x10 = 0x12) becomes 0x2, plain private.
                    modifiersField.setInt(field, field.getModifiers() & -17);
                } finally {
                    if (!accessible)
                        modifiersField.setAccessible(false);
                }
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 复制src的字段到dest
     */
    public static void copyFields(Object src, Object dest) throws IllegalAccessException {
        // The case-insensitive name comparisons below look for a class on src's chain equal to
        // dest's class or to dest's direct superclass.
        Class srcClazz = src.getClass();
        Class destClazz = null;
        // With dest null, destClazz falls back to src's own class.
        if (dest == null) {
            destClazz = srcClazz;
        } else {
            destClazz = dest.getClass();
        }
        // 如果src和dest既不是同一类型，也不是继承关系，就从srcClazz及它的父类中找有没有一样的名称，
        // 只要有一个，就将src的属性拷贝到dest中
        if (!srcClazz.getName().equalsIgnoreCase(destClazz.getName()) &&
                !srcClazz.getName().equalsIgnoreCase(destClazz.getSuperclass().getName())) {
            // Climbs src's superclasses until one matches dest's class or dest's superclass, or
            // Object is reached. Example: src of class C extends B, dest of class B: C matches
            // neither B nor B's superclass, so the loop steps to B, which matches, and stops.
            do {
                // 获取srcClazz的父类
                srcClazz = srcClazz.getSuperclass();
            } while (!srcClazz.getName().equalsIgnoreCase("java.lang.Object") &&
                    !srcClazz.getName().equalsIgnoreCase(destClazz.getName()) &&
                    !srcClazz.getName().equalsIgnoreCase(destClazz.getSuperclass().getName()));
        }
        // 找到了同一类型的srcClazz，将src的属性拷贝到dest中（走到Object时没有可拷贝的）
        if (!srcClazz.getName().equalsIgnoreCase("java.lang.Object") &&
                (srcClazz.getName().equalsIgnoreCase(destClazz.getName()) ||
                srcClazz.getName().equalsIgnoreCase(destClazz.getSuperclass().getName()))) {
            // 先将srcClazz自己声明的字段转移
            Field[] fields = ReflectUtil.findAllFields(srcClazz);
            // field.get reads from src and field.set writes into dest, so dest must be an instance
            // of the declaring class, or set throws IllegalArgumentException. Example: src of
            // class A, dest of class B extends A: A equals B's superclass, so no climbing happens
            // and A's fields are written into the B instance.
            for (Field field : fields) {
                ReflectUtil.makeAccessible(field);
                field.set(dest, field.get(src));
            }
            // 再将srcClazz所有父类的字段转移
            while (true) {
                // Climbs one superclass at a time, copying each one's declared fields, and returns
                // on reaching Object; when no match was found above, nothing is copied.
                srcClazz = srcClazz.getSuperclass();
                if (srcClazz.getName().equalsIgnoreCase("java.lang.Object")) {
                    return;
                }
                fields = ReflectUtil.findAllFields(srcClazz);
                for (Field field : fields) {
                    ReflectUtil.makeAccessible(field);
                    field.set(dest, field.get(src));
                }
            }
        }
    }

}

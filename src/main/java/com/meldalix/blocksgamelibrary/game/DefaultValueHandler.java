package com.meldalix.blocksgamelibrary.game;

import com.meldalix.app.CrashReporter;
import com.meldalix.blocksgamelibrary.game.board.BoardValue;
import com.meldalix.blocksgamelibrary.game.state.snapshot.ValueParser;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Returns default values for the methods of a proxied interface.
 * Numeric primitives return 2, boolean -> false and void -> null
 * BoardValue array and matrix -> all values equal to defaultValue
 */
public class DefaultValueHandler<V extends BoardValue> implements InvocationHandler{
    /**
     * Declared return types are compared by exact class, so a method returning ArrayList or
     * Iterable falls through to the reflective constructor below.
     */
    private final List<Class<?>> listTypes = Arrays.asList(List.class, Collection.class);
    private final List<Class<?>> primitiveTypes = Arrays.asList(byte.class, short.class, int.class, long.class, float.class, double.class);
    private final List<Object> primitiveDefaults = Arrays.<Object>asList((byte) 2, (short) 2, 2, 2L, 2f, 2d);

    private final ValueParser<V> parser;

    public DefaultValueHandler(ValueParser<V> parser){
        this.parser = parser;
    }

    /**
     * A proxy answered with the parser's defaults that stands in for the view: it implements the
     * interfaces of the view's class and of its superclasses, so a screen subclass need not declare
     * the view interface again.
     */
    @SuppressWarnings("unchecked")
    public static <S> S proxyFor(S view, ValueParser<?> parser) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> type = view.getClass(); type != null; type = type.getSuperclass()) {
            interfaces.addAll(Arrays.asList(type.getInterfaces()));
        }
        return (S) Proxy.newProxyInstance(DefaultValueHandler.class.getClassLoader(),
                interfaces.toArray(new Class[0]), new DefaultValueHandler<>(parser));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        Object defaultObject;
        if(method.getReturnType().isPrimitive()){
            if(primitiveTypes.contains(method.getReturnType())){
                // 2 boxed as the declared type, which the proxy unboxes.
                return primitiveDefaults.get(primitiveTypes.indexOf(method.getReturnType()));
            }else if(boolean.class.equals(method.getReturnType())){
                return false;
            }else if(void.class.equals(method.getReturnType())){
                return null;
            }
        }else{
            // A fresh mutable list is built on each call, so callers may add to it without
            // touching other results.
            if(listTypes.contains(method.getReturnType())){
                return new ArrayList();
            }else if(Set.class.equals(method.getReturnType())){
                return new HashSet<Object>();
            }else{
                // Fetched once per call and shared by every cell of the returned board, so all
                // cells hold the same instance.
                final V defaultValue = parser.defaultValue();
                if(BoardValue.class.equals(method.getReturnType())){ //single cell
                    return defaultValue;
                }else if(BoardValue[].class.equals(method.getReturnType())){ //one-dimension board
                    // Row 0 of a 2x2 board from the parser gives an array of the parser's concrete
                    // value type, so its length is 2 and storing V cells never throws
                    // ArrayStoreException.
                    defaultObject = parser.createBoard(2, 2)[0]; //to initialize with the appropriate type
                    for(int i=0; i< ((BoardValue[])defaultObject).length; i++){
                        ((BoardValue[])defaultObject)[i] = defaultValue;
                    }
                    return defaultObject;
                }else if(BoardValue[][].class.equals(method.getReturnType())){ //two-dimension board
                    // Always a 2x2 board, whatever size the real board has.
                    defaultObject = parser.createBoard(2, 2); //to initialize with the appropriate type
                    final BoardValue[][] array = (BoardValue[][])defaultObject;
                    for(int i=0; i< array.length; i++) {
                        for(int j=0; j< array[i].length; j++){
                            array[i][j] = defaultValue;
                        }
                    }
                    return defaultObject;
                }
            }
        }

        //the handled class will be a POJO, we just create a constructed instance
        try{
            // Reached for any unmatched return type, including primitive char, which has no
            // constructor and ends in the catch returning null; null unboxed to char then throws
            // in the proxy caller.
            defaultObject = method.getReturnType().newInstance();
        }catch(Exception e){
            CrashReporter.reportException(e);
            defaultObject = null;
        }
        return defaultObject;
    }
}

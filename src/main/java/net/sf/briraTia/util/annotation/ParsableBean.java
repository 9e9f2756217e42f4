package net.sf.briraTia.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Bean marcado como ParsableBean pode ser utilizado em formatacao e parse.<br />
 * Para beans que necessitam realizar o metodo de parse, sera necessario implementar o construtor default.
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE, ElementType.FIELD})
public @interface ParsableBean { }

/*
 * Stand-in for the maker's commons library (ar.com.brarono.commons), which is served nowhere:
 * only the members that marketsim calls.
 */
package ar.com.brarono.commons.rest.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a REST resource method whose calls the server logs. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ServerFileLogged
{
}

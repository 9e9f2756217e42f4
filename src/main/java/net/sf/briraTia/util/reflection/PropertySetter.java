/*
 * Converts between nested bean paths and flat maps using Commons BeanUtils PropertyUtils.
 * setNestedProperty creates null intermediate objects along a dotted path with their no-argument
 * constructors, then sets the leaf. parseObject turns a bean into a property map, flattening
 * ParsableBean values into dotted keys.
 */
package net.sf.briraTia.util.reflection;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.briraTia.util.annotation.ParsableBean;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class PropertySetter
{
	public static void setNestedProperty(Object obj, String fieldName, Object data)
			throws IllegalAccessException
					, InvocationTargetException
					, NoSuchMethodException
					, InstantiationException
	{
		// Runs first so that every intermediate object on the path exists before the leaf value is
		// set.
		initProperties(obj, fieldName);
		
		PropertyUtils.setNestedProperty(obj, fieldName, data);
	}
	
	/**
	 * Instancia os objetos intermediarios nulos do caminho aninhado.
	 */
	private static void initProperties(Object obj, String field)
		throws IllegalAccessException
		, InvocationTargetException
		, NoSuchMethodException
		, InstantiationException
	{
		String[] fields = field.split("\\.");
		
		if(fields.length <= 1) return;
		
		String fld = fields[0];
		Class<?> clazz = PropertyUtils.getPropertyType(obj, fld);
		
		// A primitive first segment cannot hold nested properties, so the walk stops there.
		if(clazz.isPrimitive()) return;
		
		Object innerObj = PropertyUtils.getNestedProperty(obj, fld);
		
		if(innerObj == null)
		{
			innerObj = clazz.newInstance();
		}
		
		if(fields.length > 1)
		{
			// Recurses on the rest of the path: for "a.b.c" the inner call receives "b.c" on the
			// object held in a.
			initProperties(innerObj, field.substring(field.indexOf(".") + 1));
		}

		// Writes the object back so that a newly created instance is attached to its parent.
		PropertyUtils.setNestedProperty(obj, fld, innerObj);
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, Object> parseObject(Object bean)
		throws IllegalAccessException
		, InvocationTargetException
		, NoSuchMethodException
		, InstantiationException
	{
		if(bean instanceof Map)
		{
			return (Map<String, Object>) bean;
		}
		
		Map<String, Object> describe = PropertyUtils.describe(bean);
		Map<String, Object> result = new HashMap<String, Object>(describe.size());

		// Drops the entry produced by getClass, leaving only the bean's own properties.
		describe.remove("class");
		
		for(Map.Entry<String, Object> e : describe.entrySet())
		{
			Object value = e.getValue();
				
			if(
				value != null &&
				Collection.class.isAssignableFrom(value.getClass()))
			{
				Collection<Object> col = (Collection<Object>) value;
				Collection<Object> modified = new ArrayList<Object>();
				
				// Null elements and plain values, those with a converter such as strings and
				// numbers, are kept as they are; other elements become maps.
				for(Object innerVal : col)
					modified.add( innerVal == null || ConvertUtils.lookup(innerVal.getClass()) != null ?
							innerVal : parseObject(innerVal) );
				
				result.put(e.getKey(), modified);
			}
			else if(
				value != null &&
				value.getClass().getAnnotation(ParsableBean.class) != null)
			{
				String key = e.getKey();
				
				Map<String, Object> innerObject = parseObject(value);
				
				for (Map.Entry<String, Object> entry : innerObject.entrySet())
				{
					// Prefixes each inner key with the property name: property addr with inner
					// field city gives key addr.city.
					result.put(key + "." + entry.getKey(), entry.getValue());
				}
			}
			else
			{
				result.put(e.getKey(), e.getValue());
			}
		}
		
		return result;
	}
}

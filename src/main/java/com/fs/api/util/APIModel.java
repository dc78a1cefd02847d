/*
 * Chooses which Headerable and Modelable implementations the API creates. A static block reads the
 * class names once, at class load, from GlobalVariable, then system properties, then environment
 * variables. The factory methods try an explicit name first, then a Class registered through the
 * setters, then the HeadItem or ModelItem default. The name and Class settings are independent:
 * names come from configuration or the name setters, and Classes come only from the class setters.
 */
package com.fs.api.util;

import com.fs.api.interfaces.Headerable;
import com.fs.api.interfaces.Modelable;
import com.fs.api.item.HeadItem;
import com.fs.api.item.ModelItem;
import com.fs.bean.util.GlobalVariable;
import com.fs.dev.Console;

/**
 * The APIModel is a basic model to save and handle data.
 */
public class APIModel {

	/** Defined in the GlobalVariable/System Property/Environment */
	private static String headerableClassName = null;
	private static String modelableClassName = null;

	/** Defined in the Applcation */
	private static Class<Headerable> headerableClass = null;
	private static Class<Modelable> modelableClass = null;

	static {
		// Sources are read in rising priority, and a later non-blank value overwrites an earlier
		// one. With the system property set to A and the environment variable set to B, the name
		// ends as B. Blank values are skipped and leave the earlier choice in place.
		Object className = GlobalVariable.getVariable("API_HEADER_CLASS");
		if (className != null && className.toString().trim().length() > 0) {
			headerableClassName = className.toString();
		}
		className = GlobalVariable.getVariable("API_MODEL_CLASS");
		if (className != null && className.toString().trim().length() > 0) {
			modelableClassName = className.toString();
		}

		String clazzName = System.getProperty("API_HEADER_CLASS");
		if (clazzName != null && clazzName.trim().length() > 0) {
			headerableClassName = clazzName;
		}
		clazzName = System.getProperty("API_MODEL_CLASS");
		if (clazzName != null && clazzName.trim().length() > 0) {
			modelableClassName = clazzName;
		}

		clazzName = System.getenv("API_HEADER_CLASS");
		if (clazzName != null && clazzName.trim().length() > 0) {
			headerableClassName = clazzName;
		}
		clazzName = System.getenv("API_MODEL_CLASS");
		if (clazzName != null && clazzName.trim().length() > 0) {
			modelableClassName = clazzName;
		}
	}

	private APIModel() {
	}

	/**
	 * 
	 * create the specialized Headerable
	 */
	@SuppressWarnings("unchecked")
	public static Headerable createHeaderable(String className) {
		// A failure to load or instantiate the named class is printed, not thrown. The method then
		// falls through to the registered class and finally to HeadItem, so it never returns null.
		if (className != null && className.trim().length() > 0) {
			try {
				Class<Headerable> clazz = (Class<Headerable>) Class.forName(className);
				return clazz.newInstance();
			} catch (Exception ex) {
				Console.out.println(ex);
			}
		}

		try {
			// newInstance needs an accessible no-argument constructor. If a registered class lacks
			// one, the failure is printed and the default is returned instead.
			if (getHeaderableClass() != null) {
				return getHeaderableClass().newInstance();
			}
		} catch (Exception ex) {
			Console.out.println(ex);
		}
		return new HeadItem();
	}

	/**
	 * 
	 * create the specialized Modelable
	 */
	@SuppressWarnings("unchecked")
	public static Modelable createModelable(String className) {
		// Follows the same order as createHeaderable: the named class, then the registered class,
		// then ModelItem. Failures are only printed.
		if (className != null && className.trim().length() > 0) {
			try {
				Class<Modelable> clazz = (Class<Modelable>) Class.forName(className);
				return clazz.newInstance();
			} catch (Exception ex) {
				Console.out.println(ex);
			}
		}

		try {
			if (getModelableClass() != null) {
				return getModelableClass().newInstance();
			}
		} catch (Exception ex) {
			Console.out.println(ex);
		}
		return new ModelItem();
	}

	/**
	 * 
	 * get the default Headerable
	 */
	public static Headerable getDefaultHeaderable() {
		// The configured name may be null. In that case only the registered class and the default
		// are tried.
		return createHeaderable(getHeaderableClassName());
	}

	/**
	 * 
	 * get the default Modelable
	 */
	public static Modelable getDefaultModelable() {
		return createModelable(getModelableClassName());
	}

	/** get the headerable class for API */
	public static Class<Headerable> getHeaderableClass() {
		return headerableClass;
	}

	/** get the headerable class name */
	public static String getHeaderableClassName() {
		return headerableClassName;
	}

	/** get the modelable class deifned in APIModel */
	public static Class<Modelable> getModelableClass() {
		return modelableClass;
	}

	/** get the modelable class name */
	public static String getModelableClassName() {
		return modelableClassName;
	}

	/**
	 * set the headerable class
	 */
	public static void setHeaderableClass(Class<Headerable> headerClass) {
		// A registered class is used only by later create calls that get no usable name. Setting
		// it does not change the configured names.
		APIModel.headerableClass = headerClass;
	}

	/**
	 * set the headerable class name
	 */
	public static void setHeaderableClassName(String headerableClassName) {
		APIModel.headerableClassName = headerableClassName;
	}

	/**
	 * set the modelable class
	 */
	public static void setModelableClass(Class<Modelable> modelClass) {
		APIModel.modelableClass = modelClass;
	}

	/**
	 * set the modelable class name
	 */
	public static void setModelableClassName(String modelableClassName) {
		APIModel.modelableClassName = modelableClassName;
	}
}

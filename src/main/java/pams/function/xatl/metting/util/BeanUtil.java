/*
 * Copies same-named properties from a source bean to a target, skipping those whose source value
 * is null so the target keeps them. Example: source title null and name "B", target title "A": the
 * target keeps title "A" and gets name "B".
 */
package pams.function.xatl.metting.util;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 同名属性复制（源在前，目标在后）：源中为 null 的属性不复制，目标保留原值
 */
public class BeanUtil {

	public static void copyProperties(Object source, Object target) {
		BeanWrapper src = new BeanWrapperImpl(source);
		List<String> nullNames = new ArrayList<String>();
		for (PropertyDescriptor pd : src.getPropertyDescriptors()) {
			// Primitive properties are never null, so an unset int such as readNum 0 still
			// overwrites the target value.
			if (pd.getReadMethod() != null && src.getPropertyValue(pd.getName()) == null) {
				nullNames.add(pd.getName());
			}
		}
		BeanUtils.copyProperties(source, target, nullNames.toArray(new String[0]));
	}
}

// Stand-in for xUtils 2's @Foreign (com.lidroid.xutils.db.annotation), which no registry serves: the field's entity
// is stored as the value of its `foreign` column, in this table's `column`.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    String column();

    String foreign();
}

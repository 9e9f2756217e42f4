/*
 * Holds a layout name made of an optional prefix, a suffix and an optional version, and derives a
 * full name of the form prefix.suffix:version from them. Ordering, equality and hash codes all use
 * only that full name. equivalent compares just prefix and suffix and ignores the version.
 */
package net.sf.briraTia.to;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Base class for the name of the layouts
 */
public class BaseNameSpaceTO implements Serializable,
        Comparable<BaseNameSpaceTO> {

    private static final long serialVersionUID = 1L;

    private String nameSufix;
    private String namePrefix;
    private String version;

    public String getNameSufix() {
        return nameSufix;
    }

    public void setNameSufix(String nameSufix) {
        this.nameSufix = nameSufix;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getFullName() {
        // A blank prefix is dropped. Prefix "a", suffix "b" and version "2" give "a.b:2", while
        // prefix " " with suffix "b" gives "b".
        String result = hasFullName() ? namePrefix + "." + nameSufix
                : nameSufix;
        // Only reached when there is no usable prefix and the suffix is null; a version alone
        // never produces a name.
        if (result == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(result);
        if (version != null && !"".equals(version)) {
            builder.append(":");
            builder.append(version);
        }
        return builder.toString();
    }

    public boolean hasFullName() {
        return (namePrefix != null && namePrefix.trim().length() > 0);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public int compareTo(BaseNameSpaceTO or) {
        return new CompareToBuilder().append(getFullName(), or.getFullName())
                .toComparison();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && this.getClass().isAssignableFrom(obj.getClass())) {
            BaseNameSpaceTO other = (BaseNameSpaceTO) obj;
            return new EqualsBuilder().append(getFullName(),
                    other.getFullName()).isEquals();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(getFullName()).toHashCode();
    }

    public boolean equivalent(BaseNameSpaceTO obj) {
        // Null-safe comparison of the raw fields. Unlike equals, it ignores the version, but it
        // treats a null prefix and a blank prefix as different.
        if (!StringUtils.equals(namePrefix, obj.namePrefix)) {
            return false;
        }
        return StringUtils.equals(nameSufix, obj.nameSufix);
    }

    public static String getFullName(String namePrefix, String nameSufix) {
        // Static form with no version part. Unlike the instance method, it returns null when there
        // is no prefix and the suffix is null.
        String result = (namePrefix != null && namePrefix.trim().length() > 0) ? namePrefix
                + "." + nameSufix
                : nameSufix;

        return result;
    }
}

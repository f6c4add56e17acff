/*
 * Holder that the web-data JSON is mapped into. The outer object carries only the list of shortcut
 * entries, and each entry exposes its four fields through getters.
 */
package com.ralvivik.common.bean;

import java.util.List;
import java.util.Objects;

/**
 * The home grid's site shortcuts as the web-data API sends them (JSON {"data":[{id,name,link,icon}]}).
 */
public class WebDateBean {
    /**
     * No setter or constructor here assigns it, and getData returns the field as held.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String link;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Two entries are equal when all four fields match, and Objects.equals lets null match
         * null, so duplicate shortcuts compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof DataBean)) return false;
            DataBean other = (DataBean) o;
            return Objects.equals(id, other.id) && Objects.equals(name, other.name)
                    && Objects.equals(link, other.link) && Objects.equals(icon, other.icon);
        }

        /**
         * Hashes the same four fields as equals, so equal entries give equal hash codes in sets
         * and maps.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, name, link, icon);
        }
    }
}

/*
 * Defines the three top-level news sections, each with a display name, a path segment and its
 * ordered subcategories. Every listed subcategory path begins with its parent's path; for example,
 * NEWS "noticias" holds BRAZIL "noticias/brasil".
 */
package com.jalvonex.jovempan.utils.enums;

import java.util.Arrays;
import java.util.List;

public enum  NewsCategoryEnum {

    NEWS("Notícias",
            "noticias",
            NewsSubcategoriesEnum.BRAZIL,
            NewsSubcategoriesEnum.WORLD,
            NewsSubcategoriesEnum.ECONOMY,
            NewsSubcategoriesEnum.POLICY),
    SPORTS("Esportes",
            "esportes",
            NewsSubcategoriesEnum.SOCCER,
            NewsSubcategoriesEnum.OTHERS_SPORTS),
    ENTERTAINMENT("Entretenimento",
            "entretenimento",
            NewsSubcategoriesEnum.FAMOUS,
            NewsSubcategoriesEnum.TV_AND_CINEMA,
            NewsSubcategoriesEnum.MUSIC);

    private String name;
    private String path;
    private List<NewsSubcategoriesEnum> subcategories;

    NewsCategoryEnum(String name, String path, NewsSubcategoriesEnum... subcategories) {
        this.name = name;
        this.path = path;
        // Arrays.asList wraps the varargs array in a fixed-size list, so add or remove on
        // getSubcategories throws UnsupportedOperationException, while set would change the one
        // list shared by every caller.
        this.subcategories = Arrays.asList(subcategories);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public List<NewsSubcategoriesEnum> getSubcategories() {
        return subcategories;
    }
}

/*
 * Gives each news subcategory a display name and a path made of its parent category's path, a
 * slash and its own slug, such as "esportes/futebol" for SOCCER. NewsCategoryEnum groups these
 * constants under their parents.
 */
package com.jalvonex.jovempan.utils.enums;

public enum NewsSubcategoriesEnum {

    BRAZIL("Brasil", "noticias/brasil"),
    WORLD("Mundo", "noticias/mundo"),
    ECONOMY("Economia", "noticias/economia"),
    POLICY("Política", "noticias/politica"),
    SOCCER("Futebol", "esportes/futebol"),
    OTHERS_SPORTS("Outros esportes", "esportes/outros-esportes"),
    FAMOUS("Famosos", "entretenimento/famosos"),
    TV_AND_CINEMA("TV e Cinema", "entretenimento/tv-e-cinema"),
    MUSIC("Música", "entretenimento/musica");

    private String name;
    private String path;

    NewsSubcategoriesEnum(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}

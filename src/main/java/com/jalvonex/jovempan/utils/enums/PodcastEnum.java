/*
 * Pairs each podcast with a string resource for its title and a hyphenated path slug. getResTitle
 * returns the resource id, which a caller resolves through Android resources, and getUrlPath
 * returns the slug exactly as written.
 */
package com.jalvonex.jovempan.utils.enums;

import com.jalvonex.jovempan.R;

public enum  PodcastEnum {
    TRES_EM_UM(R.string.tres_em_um_podcast, "3-em-1"),
    JORNAL_DA_MANHA(R.string.jornal_da_manha_podcast, "jornal-da-manha"),
    ESPORTE_EM_DISCUSSAO(R.string.esporte_em_discussao_podcast, "esporte-em-discussao"),
    LIGADO_NA_CIDADE(R.string.ligado_na_cidade_podcast, "ligado-na-cidade"),
    OS_PINGOS_NOS_IS(R.string.os_pingos_nos_is_podcast, "os-pingos-nos-is"),
    CAMISA_10(R.string.camisa_10_podcast, "camisa-10"),
    AGRONEGOCIO(R.string.a_hora_do_agronegocio_podcast, "a-hora-do-agronegocio"),
    TURISMO(R.string.turismo_podcast, "turismo-jovem-pan"),
    ARQUIBANCADA(R.string.arquibancada_podcast, "arquibancada-jp"),
    DIRETO_DO_SOFA(R.string.direto_do_sofa_podcast, "direto-do-sofa"),
    MORNIG_SHOW(R.string.morning_show_podcast, "jovem-pan-morning-show"),
    MAQUINAS_NA_PAN(R.string.maquinas_da_pan_podcast, "maquinas-na-pan"),
    DIGITAL_DE_TUDO(R.string.digital_de_tudo_podcast, "digital-de-tudo"),
    UNISEX(R.string.unisex_podcast, "unisex"),
    PANICO(R.string.panico_podcast, "panico"),
    MISSAO_IMPOSSIVEL(R.string.missao_impossivel_podcast, "missao-impossivel");

    /**
     * This is an R.string id, not text, so it must be resolved through a Context, for example with
     * getString, before it is displayed.
     */
    private int res_title;
    /**
     * The slug is lowercase words joined by hyphens, with no leading or trailing slash.
     */
    private String url_path;

    PodcastEnum(int res_title, String url_path) {
        this.res_title = res_title;
        this.url_path = url_path;
    }

    public int getResTitle() {
        return res_title;
    }

    public String getUrlPath() {
        return url_path;
    }
}

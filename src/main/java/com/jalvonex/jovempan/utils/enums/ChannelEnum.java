/*
 * Lists a fixed set of channels, each with a reference key, a playlist id, a channel id and a
 * drawable, plus a checked flag that callers toggle at run time. getChannelByReference turns a
 * reference key back into its constant. Enum constants are single shared instances, so a checked
 * flag set on one constant is seen by every holder of it and lasts only as long as the process.
 */
package com.jalvonex.jovempan.utils.enums;

import com.jalvonex.jovempan.R;

public enum ChannelEnum {

    /**
     * JP_TV has no reference and no ids, so getPlaylistId and getChannelId return null for it, and
     * a lookup by reference never finds it.
     */
    JP_TV(null, null, null, R.drawable.menu_color_jp),
    JP_NOTICIAS("jpnoticias",
            "UUP391YRAjSOdM_bwievgaZA",
            "UCP391YRAjSOdM_bwievgaZA",
            R.drawable.tvjp_jpnews),
    JP_ESPORTES("jovempanesportes",
            "UUv-Nx8pSfG_LxbViMz14RWQ",
            "UCv-Nx8pSfG_LxbViMz14RWQ",
            R.drawable.tvjp_jpsports),
    JP_OS_PINGOS_NOS_iS("ospingosnosis",
            "UUzjtGnD7qqeaHW3nvDVrjQA",
            "UCwnqHxR0bkvbQF4hhXDlxCD",
            R.drawable.tvjp_ospingosnosis),
    JP_3_EM_1("jp3em1",
            "UUEsbaUdrM_87K-2um30hf8Q",
            "UCEsbaUdrM_87K-2um30hf8Q",
            R.drawable.tvjp_tresemum),
    JP_PANICO("panicojp",
            "UU9U4nIDyIzzelXrjNQXNvxA",
            "UC2J9iURmSkvdgPlfYJMVdpM",
            R.drawable.tvjp_panico),
    JP_MORNING("jpmorningshow",
            "UU-wcdrzucnlKGBjyEUaEWaQ",
            "UC-wcdrzucnlKGBjyEUaEWaQ",
            R.drawable.tvjp_morningshow),
    /**
     * Every constant from here to the end has a null reference, so it can only be used directly
     * and is never returned by getChannelByReference.
     */
    JP_MISSAO(null,
            "UUBVZOi4BUdg1ZWia8Vsyykg",
            "UCUTKGa2GNla9ZOoz4Wkpwfo",
            R.drawable.tvjp_missaoimpossivel),
    JP_MITOS(null,
            "UUID9R9ATWJ4z3qJXdjr3bmA",
            "UCOS0E3HUZW6b2lOMsmo7btH",
            R.drawable.tvjp_mitosefatos),
    JP_PAULA(null,
            "UUv5XlLjACynCk6KsaUe2wlA",
            "UCd3TmOpNIaiKd3WhfCp6otY",
            R.drawable.tvjp_paulacarvalho),
    JP_MANU(null,
            "UUnYzh6fGzx6BCm2Mpxph3Iw",
            "UCuYmk1kHtx8BJv0Lvxca0Xc",
            R.drawable.tvjp_manucarvalho),
    JP_DECOR(null,
            "UUtiSXEGCfl5ubdJGkUCR38g",
            "UCuqZFZLDti8bveTBrYBN49g",
            R.drawable.tvjp_decor),
    JP_PROGRAMA_PANICO(null,
            "UUfxWYi2wFh4ma2uUCcH7VKg",
            "UCiaHNf4aTm8nq5eVGbA5LPg",
            R.drawable.tvjp_panicointerne),
    JP_PORTUGUES(null,
            "UUJZ1k5ToLj5g6viuJX5-WKQ",
            "UCJZ1k5ToLj5g6viuJX5-WKQ",
            R.drawable.tvjp_portugues),;

    private String reference;
    private String playlist_id;
    private String channel_id;
    private int drawable_res;
    /**
     * The constructor does not set this flag, so it starts false for every constant until
     * setChecked is called.
     */
    private boolean isChecked;

    ChannelEnum(String reference, String playlist_id, String channel_id, int drawable_res) {
        this.reference = reference;
        this.playlist_id = playlist_id;
        this.channel_id =  channel_id;
        this.drawable_res = drawable_res;
    }

    /**
     * Compares with case-sensitive equals and returns the first constant whose non-null reference
     * matches. For example, "jp3em1" gives JP_3_EM_1, while a null, unknown or differently cased
     * key gives null, so callers must check the result.
     */
    public static ChannelEnum getChannelByReference(String reference){
        if(reference != null){
            for(ChannelEnum channel : ChannelEnum.values()){
                if(channel.getReference() != null && channel.getReference().equals(reference)){
                    return channel;
                }
            }
        }
        return null;
    }

    public String getReference() {
        return reference;
    }

    public String getPlaylistId() {
        return playlist_id;
    }

    public String getChannelId() {
        return channel_id;
    }

    public int getDrawableRes() {
        return drawable_res;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}

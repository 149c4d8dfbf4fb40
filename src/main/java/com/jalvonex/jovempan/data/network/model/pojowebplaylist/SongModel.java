/*
 * Holds one playlist track as Gson maps it from JSON, with each field bound to a JSON key by
 * @SerializedName and reached through plain getters and setters. Two methods derive values instead
 * of returning a field: getImageUrl builds an image address from siteDomain and mainImage or falls
 * back to coverImage, and getTotalDuration turns the duracao text into milliseconds. Neither
 * method caches its result, so a setter call changes what the next call returns. The class
 * implements Serializable, so any field type added here must also be serializable for that to keep
 * working.
 */
package com.jalvonex.jovempan.data.network.model.pojowebplaylist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SongModel implements Serializable {

    @SerializedName("letra")
    @Expose
    private String letra;
    /**
     * Colon-separated time text that getTotalDuration parses, for example "1:02:03"; the separate
     * duration field below is not consulted there.
     */
    @SerializedName("duracao")
    @Expose
    private String duracao;
    /**
     * Boxed Boolean fields such as this one stay null when the JSON omits the key, so unboxing one
     * to boolean without a null check throws NullPointerException.
     */
    @SerializedName("visivel")
    @Expose
    private Boolean visivel;
    @SerializedName("ano")
    @Expose
    private String ano;
    @SerializedName("site_id")
    @Expose
    private Integer siteId;
    @SerializedName("sync")
    @Expose
    private Boolean sync;
    /**
     * Kept apart from duracao under its own JSON key; getTotalDuration ignores it, so a time
     * present only here still yields a total of 0.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("album")
    @Expose
    private String album;
    @SerializedName("user_id")
    @Expose
    private Integer userId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("date_available")
    @Expose
    private String dateAvailable;
    @SerializedName("date_update")
    @Expose
    private String dateUpdate;
    @SerializedName("date_insert")
    @Expose
    private String dateInsert;
    @SerializedName("archive_link")
    @Expose
    private String archiveLink;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("nr")
    @Expose
    private String nr;
    @SerializedName("site_domain")
    @Expose
    private String siteDomain;
    @SerializedName("genero")
    @Expose
    private String genero;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("dj_id")
    @Expose
    private String djId;
    @SerializedName("mes")
    @Expose
    private String mes;
    @SerializedName("compositor")
    @Expose
    private String compositor;
    @SerializedName("grupo")
    @Expose
    private String grupo;
    @SerializedName("itunes_url")
    @Expose
    private String itunesUrl;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * Path appended after the host in getImageUrl; when it or siteDomain is null or empty,
     * coverImage is returned instead.
     */
    @SerializedName("main_image")
    @Expose
    private String mainImage;
    @SerializedName("music_url")
    @Expose
    private String musicUrl;
    /**
     * Fallback for getImageUrl, returned as it is, so that result may be null or empty.
     */
    @SerializedName("cover_image")
    @Expose
    private String coverImage;
    /**
     * Separate from siteId under its own JSON key; the two are never compared or merged here.
     */
    @SerializedName("site_iid")
    @Expose
    private Integer siteIid;
    @SerializedName("nome")
    @Expose
    private String nome;
    @SerializedName("published")
    @Expose
    private Boolean published;

    public String getLetra() {
        return letra;
    }

    public void setLetra(String letra) {
        this.letra = letra;
    }

    public Boolean getVisivel() {
        return visivel;
    }

    public void setVisivel(Boolean visivel) {
        this.visivel = visivel;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Boolean getSync() {
        return sync;
    }

    public void setSync(Boolean sync) {
        this.sync = sync;
    }

    /**
     * Returns the raw text of the duration key, which is not the value getTotalDuration computes
     * from duracao.
     */
    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }



    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateAvailable() {
        return dateAvailable;
    }

    public void setDateAvailable(String dateAvailable) {
        this.dateAvailable = dateAvailable;
    }

    public String getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(String dateUpdate) {
        this.dateUpdate = dateUpdate;
    }

    public String getDateInsert() {
        return dateInsert;
    }

    public void setDateInsert(String dateInsert) {
        this.dateInsert = dateInsert;
    }


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getNr() {
        return nr;
    }

    public void setNr(String nr) {
        this.nr = nr;
    }

    public String getSiteDomain() {
        return siteDomain;
    }

    public void setSiteDomain(String siteDomain) {
        this.siteDomain = siteDomain;
    }

    public String getGenero() {
        return genero;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDjId() {
        return djId;
    }

    public void setDjId(String djId) {
        this.djId = djId;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getCompositor() {
        return compositor;
    }

    public void setCompositor(String compositor) {
        this.compositor = compositor;
    }

    public String getGrupo() {
        return grupo;
    }

    public void setGrupo(String grupo) {
        this.grupo = grupo;
    }

    public String getItunesUrl() {
        return itunesUrl;
    }

    public void setItunesUrl(String itunesUrl) {
        this.itunesUrl = itunesUrl;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    /**
     * Raw duracao text; getTotalDuration gives its parsed form in milliseconds.
     */
    public String getDuracao() {
        return duracao;
    }

    public void setDuracao(String duracao) {
        this.duracao = duracao;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getArchiveLink() {
        return archiveLink;
    }

    public void setArchiveLink(String archiveLink) {
        this.archiveLink = archiveLink;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Integer getSiteIid() {
        return siteIid;
    }

    public void setSiteIid(Integer siteIid) {
        this.siteIid = siteIid;
    }

    public String getImageUrl(){
        if(getSiteDomain() != null && !getSiteDomain().isEmpty() && getMainImage() != null && !getMainImage().isEmpty()){
            return "http://media."+getSiteDomain() + "/" + getMainImage();
        }
        return getCoverImage();
    }

    /**
     * Reads duracao as hours, minutes and seconds and returns milliseconds; "1:02:03" gives
     * 3600000 + 120000 + 3000 = 3723000. Null, empty or unparsable text gives 0.
     */
    public long getTotalDuration() {
        if ((duracao == null) || duracao.isEmpty())
            return 0L;

        // split drops trailing empty strings, so ":" or "::" produce an empty array, which the
        // length check below sends to the final return of 0.
        String[] timeParts = this.duracao.split(":");

        if (timeParts.length > 0) {
            try {
                List<Integer> timeValues = new ArrayList<>();
                // Any part that is not a plain integer, such as " 25" with a space, an empty
                // leading part from ":25", or "3m", throws and abandons the whole value rather
                // than skipping that part.
                for (String timePart : timeParts) {
                    timeValues.add(Integer.parseInt(timePart));
                }

                // Missing leading parts are zero hours and minutes, so "3:25" becomes [0, 3, 25]
                // and yields 205000, and "25" becomes [0, 0, 25].
                while(timeValues.size() < 3) {
                    timeValues.add(0, 0);
                }

                // Only the first three values are used, so with four parts such as "1:2:3:4" the
                // last one is ignored and the result is 3723000.
                return (timeValues.get(0) * 3600000) + (timeValues.get(1) * 60000) + (timeValues.get(2) * 1000);
            } catch (NumberFormatException exception) {
                // The failure is logged through Timber and execution falls through to the final
                // return of 0.
                Timber.e(exception);
            }
        }

        return 0L;
    }
}

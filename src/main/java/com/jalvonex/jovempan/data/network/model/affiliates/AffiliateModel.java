/*
 * Holds one affiliate item read from XML by Simple XML: the text of its nome and streaming child
 * elements. Both are optional, default to empty strings and are ignored when unknown siblings
 * appear. The getters strip newline characters, so "Radio\nX" becomes "RadioX".
 */
package com.jalvonex.jovempan.data.network.model.affiliates;

import java.io.Serializable;

import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(strict = false)
public class AffiliateModel implements Serializable {

    @Path("nome")
    @Text(required = false)
    private String nome = "";

    @Path("streaming")
    @Text(required = false)
    private String streaming = "";

    public String getNome() {

        if(nome != null && !nome.isEmpty()){
            return nome.replaceAll("\n", "");
        }

        return nome;
    }

    public String getStreaming() {

        if(streaming != null && !streaming.isEmpty()){
            return streaming.replaceAll("\n", "");
        }

        return streaming;
    }
}

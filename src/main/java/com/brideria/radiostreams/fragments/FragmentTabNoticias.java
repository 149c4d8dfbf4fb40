/*
 * Shows one of three static news lists (noticias, entretenimento, esportes) in a ListView through
 * Adapter_News. The list index is read under "position" from the arguments, or from the saved
 * state after a restore, and saved back in onSaveInstanceState. A tap passes the tapped item's
 * link to the host ActivtyHome's onClickNews, so the host must be an ActivtyHome.
 */
package com.brideria.radiostreams.fragments;

import Adapter.Adapter_News;

import Ultils.ListaRadios;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvonex.jovempan.R;
import com.jalvonex.tools.superclass.AFFragment;
import com.brideria.radiostreams.ActivtyHome;

public class FragmentTabNoticias extends AFFragment{

    private View mView;
    private Adapter_News adp;
    private int lista_id=0;
    private ListView lvListaRadios;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Reuses the radio list layout, so the news items go into the ListView with id
        // lvListaRadios.
        mView = inflater.inflate(R.layout.fragmenttabdetails, container, false);

        // The saved value takes priority over the arguments, so a restored fragment keeps its
        // list.
        if (savedInstanceState != null ) {
            lista_id = savedInstanceState.getInt("position");
        } else {
            lista_id = getArguments().getInt("position");
        }

        lvListaRadios = (ListView)mView.findViewById(R.id.lvListaRadios);


        // Index 0 news, 1 entertainment, 2 sports; any other value sets no adapter and the list
        // stays empty.
        switch (lista_id) {
            case 0:
                adp = new Adapter_News(getActivity(), ListaRadios.listaNoticias);
                lvListaRadios.setAdapter(adp);
                break;
            case 1:
                adp = new Adapter_News(getActivity(), ListaRadios.listaEntretenimento);
                lvListaRadios.setAdapter(adp);
                break;
            case 2:
                adp = new Adapter_News(getActivity(), ListaRadios.listaEsportes);
                lvListaRadios.setAdapter(adp);
                break;
        }


        lvListaRadios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                // Uses the same lista_id as the adapter setup, so position points into the list on
                // screen; there is no bounds check here.
                switch (lista_id) {
                    case 0:
                        ((ActivtyHome)getActivity()).onClickNews(ListaRadios.listaNoticias.get(position).getLink());
                        break;
                    case 1:
                        ((ActivtyHome)getActivity()).onClickNews(ListaRadios.listaEntretenimento.get(position).getLink());
                        break;
                    case 2:
                        ((ActivtyHome)getActivity()).onClickNews(ListaRadios.listaEsportes.get(position).getLink());
                        break;
                }



            }
        });




        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key onCreateView reads first.
        outState.putInt("position", lista_id);
    }
}

/*
 * Shows one of three static radio lists in a ListView and turns a tap into a new current radio for
 * the host screen. The list is chosen by an int stored under "position", read from the fragment
 * arguments on first creation and from the saved state after a restore. A tap pauses playback,
 * stores the chosen item and its title and artwork in static fields of ActivtyHome, switches the
 * tab bar to tab 0 and sets FragmentTab1.playNewRadio. The host activity must be an ActivtyHome,
 * since the click handler casts to it.
 */
package com.brideria.radiostreams.fragments;

import Adapter.Adapter_Radios;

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

public class FragmentTabDetails extends AFFragment{

    private View       mView;
    private Adapter_Radios adp;
    /**
     * Selects the list: 0 radios, 1 playlist, 2 afiliadas; any other value leaves the ListView
     * without an adapter.
     */
    private int lista_id=0;
    private ListView lvListaRadios;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragmenttabdetails, container, false);

        // A restored fragment reads back the value written by onSaveInstanceState, so it shows the
        // same list again.
        if (savedInstanceState != null ) {
            lista_id = savedInstanceState.getInt("position");
        } else {
            lista_id = getArguments().getInt("position");
        }

        lvListaRadios = (ListView)mView.findViewById(R.id.lvListaRadios);


        switch (lista_id) {
            case 0:
                adp = new Adapter_Radios(getActivity(), ListaRadios.listaRadios);
                lvListaRadios.setAdapter(adp);
                break;
            case 1:
                adp = new Adapter_Radios(getActivity(), ListaRadios.listaPlaylist);
                lvListaRadios.setAdapter(adp);
                break;
            case 2:
                adp = new Adapter_Radios(getActivity(), ListaRadios.listaAfiliadas);
                lvListaRadios.setAdapter(adp);
                break;
        }


        lvListaRadios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ((ActivtyHome)getActivity()).pausePlaying();

                // Switching on the same lista_id makes position index the list the adapter is
                // showing.
                switch (lista_id) {
                    case 0:
                        ActivtyHome.myInfoRadio = ListaRadios.listaRadios.get(position);
                        break;
                    case 1:
                        // If position is past the end of the playlist, myInfoRadio keeps the radio
                        // chosen before, and the lines below read that one.
                        if (ListaRadios.listaPlaylist.size()>position)
                            ActivtyHome.myInfoRadio = ListaRadios.listaPlaylist.get(position);
                        break;
                    case 2:
                        ActivtyHome.myInfoRadio = ListaRadios.listaAfiliadas.get(position);
                        break;
                }

                // These reads use myInfoRadio, so they must stay after the switch that sets it.
                ActivtyHome.titulo = ActivtyHome.myInfoRadio.getTitle();
                ActivtyHome.subTitulo = "";
                ActivtyHome.urlImagem = ActivtyHome.myInfoRadio.getArtwork_url();


                ((ActivtyHome)getActivity()).mAfTabBarView.clickOnTab(0);


                // Set after the switch to tab 0; this static flag and myInfoRadio together carry
                // the selection over to FragmentTab1.
                FragmentTab1.playNewRadio = true;


            }
        });




        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreateView reads, so the list choice survives recreation.
        outState.putInt("position", lista_id);
    }
}

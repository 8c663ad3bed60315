/*
 * Loads the current favourite quotes once, in onCreate, and binds them to the list. Favourites
 * changed elsewhere appear only when this screen is created again.
 */
package com.quameren.buddha4u;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/** Lists the favourite quotes, a row each as Orientacao.toString() gives it. */
public class ListaFavoritos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_favoritos);

        ListView lvFavoritos = findViewById(R.id.lvFavoritos);
        OrientacaoDAO orientacaoDAO = new OrientacaoDAO(this);
        lvFavoritos.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, orientacaoDAO.obterListaFavoritos()));
    }
}

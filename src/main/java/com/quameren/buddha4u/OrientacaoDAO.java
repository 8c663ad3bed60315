/*
 * Reads and updates the tbOrientacoes quote table through a database that the constructor opens
 * once, using SqlLiteDbHelper, and keeps for the object's life. Every query builds Orientacao
 * objects from columns 0 to 3 by position (id, text, author, favorito), so they all depend on that
 * column order. Lookups return lists, which are empty when no row matches.
 */
package com.quameren.buddha4u;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OrientacaoDAO {

    private SQLiteDatabase banco;
    private SqlLiteDbHelper conexao;

    public OrientacaoDAO(Context ctx) {
        conexao = new SqlLiteDbHelper(ctx);
        // Opened at construction and shared by every method of this object.
        banco = conexao.getWritableDatabase();

    }

    public int updateFavorito(int id, int favorito) {
        ContentValues values = new ContentValues();
        values.put("favorito", favorito);
        // The id is concatenated into the WHERE clause; the return value is the number of rows
        // changed, 0 when no row has that id.
        return banco.update("tbOrientacoes", values, "id ="+id, null);
    }


    /**
     * Rewrites favorito on every row whose current favorito equals favoritoAtual, not on a single
     * id.
     */
    public void updateFavoritoOld(int favoritoAtual, int novoFavorito) {
        ContentValues values = new ContentValues();
        values.put("favorito", novoFavorito);
        String where = " favorito =?";
        String[] whereValue = {String.valueOf(favoritoAtual)};
        banco.update("tbOrientacoes", values, where, whereValue);
    }

    public List<Orientacao> obterListaFavoritos (){

        List<Orientacao> orientacoes = new ArrayList<Orientacao>();
        try{
            // Only rows with favorito equal to 1, sorted by author.
            Cursor ca = banco.rawQuery("SELECT * FROM tbOrientacoes where favorito = 1 order by autor", null);

            if ((ca != null)) {
                while(ca.moveToNext()){
                    // Positional reads: column 0 is id, 1 the text, 2 the author, 3 favorito.
                    Orientacao obj = new Orientacao(ca.getInt(0), ca.getString(1), ca.getString(2), ca.getInt(3));
                    orientacoes.add(obj);
                }
                ca.close();
            }
        }catch(Exception e){
            // After an error, the method returns whatever rows it had collected, possibly none.
            e.printStackTrace();
            Log.e("MsgErroFavoritos", e.getMessage().toString());
        }

        return orientacoes;
    }

    /**
     * Returns every row with this id, or an empty list when none has it.
     */
    public List<Orientacao> obterItemFavorito (int id) {

        List<Orientacao> orientacoes = new ArrayList<Orientacao>();
        Cursor ca = banco.rawQuery("SELECT * FROM tbOrientacoes where id = " + id, null);

        if ((ca != null)) {
            while (ca.moveToNext()) {
                Orientacao obj = new Orientacao(ca.getInt(0), ca.getString(1), ca.getString(2), ca.getInt(3));
                orientacoes.add(obj);

            }
            ca.close();
        }
        return orientacoes;
    }

    public List<Orientacao> obterDicaRandom(){
        Random rand = new Random();
        // n runs from 0 to 365 inclusive; when no row has id n, the list comes back empty.
        int n = rand.nextInt(366);
        List<Orientacao> orientacoes = new ArrayList<Orientacao>();
        Cursor ca = banco.rawQuery("SELECT * FROM tbOrientacoes where id = " + n, null);

        if ((ca != null)) {
            while (ca.moveToNext()) {
                Orientacao obj = new Orientacao(ca.getInt(0), ca.getString(1), ca.getString(2), ca.getInt(3));
                orientacoes.add(obj);

            }
            ca.close();
        }
        return orientacoes;


    }

}

/*
 * Declares the SQLite schema for the database named "taskmanager" through Android's
 * SQLiteOpenHelper, which calls onCreate when the database file is first created and onUpgrade
 * when the stored version is lower than VERSAO_BD.
 */
package br.com.cyvabex.taskmanager.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBCore extends SQLiteOpenHelper {

    private static final String NOME_BD = "taskmanager";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open.
     */
    private static final int VERSAO_BD = 6;

    public DBCore(Context ctx){
        super(ctx, NOME_BD,  null,VERSAO_BD);

    }

    @Override
    public void onCreate(SQLiteDatabase bd) {

        // status is not null with no default, which is why every task write in DB supplies it; the
        // title and description columns also reject NULL.
        bd.execSQL("create table tarefas(" +
                "_id integer primary key autoincrement, " +
                "titulo text not null, " +
                "descricao text not null, " +
                "horaInicial text, " +
                "dataInicial text, " +
                "idAlarmInicial integer, " +
                "horaFinal text, " +
                "dataFinal text, " +
                "idAlarmFinal integer, " +
                "status integer not null, " +
                "dataFinalizacaoTarefa text);");

        bd.execSQL("create table anotacoes(" +
                "_id integer primary key autoincrement, " +
                "titulo text not null, " +
                "descricao text not null, " +
                "dataCadastro text not null);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase bd, int oldVersion, int newVersion) {

        // Every stored task and note is discarded on upgrade; the tables are then rebuilt by onCreate.
        bd.execSQL("drop table tarefas;");
        bd.execSQL("drop table if exists anotacoes;");
        // Recreates both tables with the current column set after the drops.
        onCreate(bd);


    }
}

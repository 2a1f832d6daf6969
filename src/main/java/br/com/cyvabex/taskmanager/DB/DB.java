/*
 * Maps Tarefa and Anotacoes objects to rows of the "tarefas" and "anotacoes" SQLite tables and
 * back, using one writable database handle opened through DBCore. A task's status column drives
 * its lifecycle: inserting, updating or reopening writes 0 and finishing writes 1. The two task
 * queries split rows on that value, so a task moves between the active and finished lists only
 * through these writes. Every read projects a fixed column array and reads cursor values by
 * position, and every list comes back ordered by descending _id.
 */
package br.com.cyvabex.taskmanager.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.cyvabex.taskmanager.Model.Anotacoes;
import br.com.cyvabex.taskmanager.Model.Tarefa;

import java.util.ArrayList;
import java.util.List;

public class DB {

    /**
     * Handle opened once in the constructor and reused by every method; nothing in this class
     * closes it.
     */
    private SQLiteDatabase db;

    public DB(Context context){
        // Opening a writable database lets DBCore run onCreate on first use, or onUpgrade when the
        // stored schema version is older, before any query here runs.
        DBCore auxBd = new DBCore(context);
        db = auxBd.getWritableDatabase();
    }

    // Inserir Tarefa na lista:
    public void inserirTarefa(Tarefa tarefa){
        // _id is left out so SQLite's autoincrement assigns it, and the id returned by insert is
        // discarded, so the passed Tarefa keeps its old id. A row rejected by a not-null column,
        // such as a null titulo, makes insert return -1 rather than throw.
        ContentValues valores = new ContentValues();

        valores.put("titulo", tarefa.getTitulo());
        valores.put("descricao", tarefa.getDescricao());

        valores.put("horaInicial", tarefa.getHoraInicial());
        valores.put("dataInicial", tarefa.getDataInicial());
        valores.put("idAlarmInicial", tarefa.getIdAlarmInicial());

        valores.put("horaFinal", tarefa.getHoraFinal());
        valores.put("dataFinal", tarefa.getDataFinal());
        valores.put("idAlarmFinal", tarefa.getIdAlarmFinal());

        // New tasks always start as active (status 0); dataFinalizacaoTarefa is not set, so it
        // stays NULL.
        valores.put("status", 0 );
        db.insert("tarefas", null, valores);
    }

    // Atualizar Tarefa na lista:
    public void atualizarTarefa(Tarefa tarefa){
        ContentValues valores = new ContentValues();

        valores.put("titulo", tarefa.getTitulo());
        valores.put("descricao", tarefa.getDescricao());

        valores.put("horaInicial", tarefa.getHoraInicial());
        valores.put("dataInicial", tarefa.getDataInicial());
        valores.put("idAlarmInicial", tarefa.getIdAlarmInicial());

        valores.put("horaFinal", tarefa.getHoraFinal());
        valores.put("dataFinal", tarefa.getDataFinal());
        valores.put("idAlarmFinal", tarefa.getIdAlarmFinal());

        // Status is forced back to 0 on every edit, so saving a finished task through this method
        // also moves it to the active list.
        valores.put("status", 0 );

        // The row is matched by _id bound as a string argument; if no row has that id, nothing
        // changes and no error is raised.
        db.update("tarefas", valores, "_id = ?", new String[]{""+tarefa.getId()});
    }

    // Atualizar status da tarefa para finalizada:
    public void finalizarTarefa(Tarefa tarefa){
        ContentValues valores = new ContentValues();

        valores.put("titulo", tarefa.getTitulo());
        valores.put("descricao", tarefa.getDescricao());

        valores.put("horaInicial", tarefa.getHoraInicial());
        valores.put("dataInicial", tarefa.getDataInicial());
        valores.put("idAlarmInicial", tarefa.getIdAlarmInicial());

        valores.put("horaFinal", tarefa.getHoraFinal());
        valores.put("dataFinal", tarefa.getDataFinal());
        valores.put("idAlarmFinal", tarefa.getIdAlarmFinal());

        // Status 1 makes buscarTarefasFinalizadas return this row and buscarTarefasAtivas skip it.
        // Of all the task writes, only this one stores the finish date.
        valores.put("status", 1 );
        valores.put("dataFinalizacaoTarefa", tarefa.getDataFinalizacaoTarefa() );

        db.update("tarefas", valores, "_id = ?", new String[]{""+tarefa.getId()});
    }

    public void deletarTarefa(Tarefa tarefa){
        // The id is concatenated into the where clause instead of being bound; a missing id
        // deletes nothing.
        db.delete("tarefas", "_id = "+tarefa.getId(), null);
    }

    public void reabrirTarefa(Tarefa tarefa){
        ContentValues valores = new ContentValues();
        valores.put("titulo", tarefa.getTitulo());
        valores.put("descricao", tarefa.getDescricao());

        valores.put("horaInicial", tarefa.getHoraInicial());
        valores.put("dataInicial", tarefa.getDataInicial());
        valores.put("idAlarmInicial", tarefa.getIdAlarmInicial());

        valores.put("horaFinal", tarefa.getHoraFinal());
        valores.put("dataFinal", tarefa.getDataFinal());
        valores.put("idAlarmFinal", tarefa.getIdAlarmFinal());

        // dataFinalizacaoTarefa is not among the values written, so the finish date stored by
        // finalizarTarefa stays in the row after reopening.
        valores.put("status", 0);
        db.update("tarefas", valores, "_id = ?", new String[]{""+tarefa.getId()});
    }

    public List<Tarefa> buscarTarefasAtivas(){
        List<Tarefa> list = new ArrayList<>();
        // The getters below read by index, so this order must match them; for example, index 9 is
        // status.
        String[] colunas = new String[]{
                "_id",
                "titulo",
                "descricao",
                "horaInicial",
                "dataInicial",
                "idAlarmInicial",
                "horaFinal",
                "dataFinal",
                "idAlarmFinal",
                "status" };
        // Only active rows (status = 0), newest first: with ids 3, 7 and 5, the list comes back as
        // 7, 5, 3.
        Cursor cursor = db.query("tarefas", colunas,"status = 0", null, null, null, "_id DESC");

        // The count check keeps the do-while from reading an empty cursor; with no rows, an empty
        // list is returned.
        if (cursor.getCount() > 0){

            cursor.moveToFirst();

            do {
                Tarefa tarefa = new Tarefa();
                tarefa.setId( cursor.getLong(0) );
                tarefa.setTitulo( cursor.getString(1) );
                tarefa.setDescricao( cursor.getString(2) );

                tarefa.setHoraInicial( cursor.getString(3) );
                tarefa.setDataInicial( cursor.getString(4) );
                tarefa.setIdAlarmInicial( cursor.getLong(5) );

                tarefa.setHoraFinal( cursor.getString(6) );
                tarefa.setDataFinal( cursor.getString(7) );
                tarefa.setIdAlarmFinal( cursor.getLong(8) );

                tarefa.setStatus( cursor.getLong(9) );

                list.add(tarefa);

            }while (cursor.moveToNext());

        }
        // The cursor is closed on both the empty and the non-empty path before the list is
        // returned.
        cursor.close();
        return list;
    }

    public List<Tarefa> buscarTarefasFinalizadas(){
        List<Tarefa> list = new ArrayList<>();
        // Same layout as the active query plus dataFinalizacaoTarefa at index 10, which is read
        // only here.
        String[] colunas = new String[]{
                "_id",
                "titulo",
                "descricao",
                "horaInicial",
                "dataInicial",
                "idAlarmInicial",
                "horaFinal",
                "dataFinal",
                "idAlarmFinal",
                "status",
                "dataFinalizacaoTarefa"
        };

        // Only finished rows (status = 1), newest first.
        Cursor cursor = db.query("tarefas", colunas,"status = 1", null, null, null, "_id DESC");
        if (cursor.getCount() > 0){
            cursor.moveToFirst();

            do {
                Tarefa tarefa = new Tarefa();
                tarefa.setId( cursor.getLong(0) );
                tarefa.setTitulo( cursor.getString(1) );
                tarefa.setDescricao( cursor.getString(2) );

                tarefa.setHoraInicial( cursor.getString(3) );
                tarefa.setDataInicial( cursor.getString(4) );
                tarefa.setIdAlarmInicial( cursor.getLong(5) );

                tarefa.setHoraFinal( cursor.getString(6) );
                tarefa.setDataFinal( cursor.getString(7) );
                tarefa.setIdAlarmFinal( cursor.getLong(8) );

                tarefa.setStatus( cursor.getLong(9) );
                tarefa.setDataFinalizacaoTarefa( cursor.getString(10) );

                list.add(tarefa);

            }while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }

    // CRUD Anotações
    // Inserir Anotação:
    public void inserirAnotacao(Anotacoes anotacoes){
        ContentValues valores = new ContentValues();

        valores.put("titulo", anotacoes.getTitulo());
        valores.put("descricao", anotacoes.getDescricao());
        // dataCadastro is declared not null in the schema, so a note without it is not stored.
        valores.put("dataCadastro", anotacoes.getDataCadastro());

        db.insert("anotacoes", null, valores);
    }

    // Atualizar Anotação:
    public void atualizarAnotacao(Anotacoes anotacoes){
        ContentValues valores = new ContentValues();

        valores.put("titulo", anotacoes.getTitulo());
        valores.put("descricao", anotacoes.getDescricao());
        valores.put("dataCadastro", anotacoes.getDataCadastro());

        // All three fields are overwritten, including dataCadastro, so callers must pass the
        // original date to keep it.
        db.update("anotacoes", valores, "_id = ?", new String[]{""+anotacoes.getId()});
    }

    // Deletar Anotação:
    public void deletarAnotacao(Anotacoes anotacoes){
        db.delete("anotacoes", "_id = "+anotacoes.getId(), null);
    }

    // Buscar Anotações:
    public List<Anotacoes> buscarAnotacoes(){
        List<Anotacoes> list = new ArrayList<>();
        String[] colunas = new String[]{
                "_id",
                "titulo",
                "descricao",
                "dataCadastro"
        };

        // No selection, so every note is returned, newest id first.
        Cursor cursor = db.query("anotacoes", colunas,null, null, null, null, "_id DESC");
        if (cursor.getCount() > 0){
            cursor.moveToFirst();

            do {
                Anotacoes anotacoes = new Anotacoes();
                anotacoes.setId( cursor.getLong(0) );
                anotacoes.setTitulo( cursor.getString(1) );
                anotacoes.setDescricao( cursor.getString(2) );
                anotacoes.setDataCadastro( cursor.getString(3) );

                list.add(anotacoes);
            }while (cursor.moveToNext());

        }
        cursor.close();
        return list;
    }
}

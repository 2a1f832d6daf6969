/*
 * Click handler that opens a DatePickerDialog seeded from a shared Calendar and writes the picked
 * date back into an EditText as dd/MM/yyyy. In edit mode, it first parses the field's current text
 * into the Calendar so the dialog opens on that date. The inner listener mutates the same Calendar
 * object the caller passed in, so the caller sees the chosen year, month and day there.
 */
package br.com.cyvabex.taskmanager.dateTime;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePicker implements View.OnClickListener {

    Calendar calendar;
    EditText editText;
    Activity activity;
    /**
     * Unboxed in onClick, so it selects edit mode and must be non-null.
     */
    Boolean editar;

    public DatePicker(Calendar calendar, EditText editText, Activity activity, Boolean editar){
        this.calendar = calendar;
        this.editText = editText;
        this.activity = activity;
        this.editar = editar;
    }
    @Override
    public void onClick(View v) {
        if(this.editar){
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", Locale.US);
            try {
                // setTime replaces the whole calendar value with the parsed date at midnight. A
                // two-digit pattern still reads the four-digit years that onDateSet writes: for
                // example, "05/03/2024" becomes 5 March 2024. On a ParseException, the calendar
                // keeps its previous value.
                this.calendar.setTime(format.parse(this.editText.getText().toString()));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            int year = this.calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, matching the dialog's month argument: December is 11.
            int month = this.calendar.get(Calendar.MONTH);
            int day = this.calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog( this.activity, new DatePickerListener(), year, month, day )
                    .show();
        }else{
            int year = this.calendar.get(Calendar.YEAR);
            int month = this.calendar.get(Calendar.MONTH);
            int day = this.calendar.get(Calendar.DAY_OF_MONTH);
            new DatePickerDialog( this.activity, new DatePickerListener(), year, month, day )
                    .show();

        }

    }

    class DatePickerListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet( android.widget.DatePicker view, int year, int monthOfYear,
                              int dayOfMonth ) {
            calendar.set( Calendar.YEAR, year );
            // monthOfYear arrives zero-based from the dialog and is stored as-is.
            calendar.set( Calendar.MONTH, monthOfYear );
            calendar.set( Calendar.DAY_OF_MONTH, dayOfMonth );
            String myFormat = "dd/MM/yyyy"; // faz o formato da data ser padrão dd/MM/yyyy
            SimpleDateFormat sdf = new SimpleDateFormat( myFormat, Locale.US );


            // Writes the chosen date into the field in the same text form that edit mode parses
            // back on the next click.
            editText.setText(sdf.format(calendar.getTime()));

        }

    }
}

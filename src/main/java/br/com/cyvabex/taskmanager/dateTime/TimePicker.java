/*
 * Click handler that opens a TimePickerDialog seeded from a shared Calendar and writes the picked
 * time back into an EditText as HH:mm. In edit mode, it first parses the field's text into the
 * Calendar so the dialog starts at that time. The inner listener sets only the hour and minute on
 * the caller's Calendar object, so its date fields are left as they are.
 */
package br.com.cyvabex.taskmanager.dateTime;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimePicker implements View.OnClickListener {

    Calendar calendar;
    EditText editText;
    Activity activity;
    Boolean editar;

    public TimePicker(Calendar calendar, EditText editText, Activity activity, Boolean editar){
        this.calendar = calendar;
        this.editText = editText;
        this.activity = activity;
        this.editar = editar;
    }

    @Override
    public void onClick(View v) {
        if(this.editar){
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
            try {
                // setTime replaces the whole calendar value: a time-only string such as "14:30"
                // parses to 14:30 on 1 January 1970, so the date previously held is lost. On a
                // ParseException, the previous value stays.
                this.calendar.setTime(format.parse(this.editText.getText().toString()));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // HOUR_OF_DAY gives 0–23, which the dialog expects regardless of the 12- or 24-hour
            // display.
            int hora = this.calendar.get(Calendar.HOUR_OF_DAY);
            int min = this.calendar.get(Calendar.MINUTE);
            new TimePickerDialog( this.activity, new TimePickerListener(),
                    hora, min,
                    DateFormat.is24HourFormat( this.activity) ).show();
        }else {
            int hora = this.calendar.get(Calendar.HOUR_OF_DAY);
            int min = this.calendar.get(Calendar.MINUTE);

            new TimePickerDialog( this.activity, new TimePickerListener(),
                    hora, min,
                    DateFormat.is24HourFormat( this.activity) ).show();
        }

    }

    class TimePickerListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet( android.widget.TimePicker view, int hourOfDay, int minute ) {
            // hourOfDay arrives in 0–23 from the dialog, so HOUR_OF_DAY is set directly without an
            // AM/PM field.
            calendar.set( Calendar.HOUR_OF_DAY, hourOfDay );
            calendar.set( Calendar.MINUTE, minute );
            String myFormat = "HH:mm";
            SimpleDateFormat sdf = new SimpleDateFormat( myFormat, Locale.US );
            // Formats with the same HH:mm pattern that edit mode parses, so the value round-trips:
            // 9:05 becomes "09:05".
            editText.setText(sdf.format(calendar.getTime()));
        }
    }
}

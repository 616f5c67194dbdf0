/*
 * Exposes a parsed MrzRecord through the IMrzRecord interface. String and char fields are passed
 * straight through, dates are wrapped in Date objects, and format, code and sex are turned into
 * enums through each enum's getEnum. Every getter reads the record at call time, so nothing is
 * cached. Subclasses add fields for particular documents by casting the same record.
 */
package com.dramevik.capturesdk;

import androidx.annotation.Nullable;

import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzDate;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.IMrzRecord;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.Date;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzDocumentCode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzDocumentFormat;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzSex;

import java.io.Serializable;

public class MrzRecordAdapter implements IMrzRecord, Serializable {
   /**
    * Set once by the constructor and read by every getter here and in the subclasses; nothing
    * checks it for null, so a null record makes each getter throw NullPointerException.
    */
   public final MrzRecord record;

   @Override
   @Nullable
   public Date getDateOfBirth() {
      MrzDate dateOfBirth = this.record.dateOfBirth;
      // A missing date stays null instead of being wrapped, and a present one gets a new Date on
      // each call, so two calls return different objects.
      return dateOfBirth != null ? new Date(dateOfBirth) : null;
   }

   @Override
   @Nullable
   public Date getExpirationDate() {
      MrzDate expirationDate = this.record.expirationDate;
      return expirationDate != null ? new Date(expirationDate) : null;
   }

   @Override
   public String getGivenNames() {
       return this.record.givenNames;
   }

   @Override
   public String getSurname() {
      return this.record.surname;
   }

   @Override
   public String getNationality() {
      return this.record.nationality;
   }

   @Override
   public String getDocumentNumber() {
      return this.record.documentNumber;
   }

   @Override
   public MorphoMrzDocumentFormat getDocumentFormat() {
      // The conversion to an enum is left entirely to getEnum, and this adapter adds no fallback
      // of its own; the same holds for getDocumentType and getSex.
      return MorphoMrzDocumentFormat.getEnum(this.record.format);
   }

   @Override
   public MorphoMrzDocumentCode getDocumentType() {
      return MorphoMrzDocumentCode.getEnum(this.record.code);
   }

   @Override
   public MorphoMrzSex getSex() {
      return MorphoMrzSex.getEnum(this.record.sex);
   }

   @Override
   public char getCode1() {
      return this.record.code1;
   }

   @Override
   public char getCode2() {
      return this.record.code2;
   }

   @Override
   public String getIssuingCountry() {
      return this.record.issuingCountry;
   }

   /**
    * Keeps the given record by reference rather than copying it, so later changes to that record
    * show through every getter.
    */
   public MrzRecordAdapter(MrzRecord mrzRecord) {
      super();
      this.record = mrzRecord;
   }
}

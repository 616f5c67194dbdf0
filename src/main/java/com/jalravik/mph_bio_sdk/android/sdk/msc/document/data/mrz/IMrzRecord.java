package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz;

import androidx.annotation.Nullable;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.Date;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzDocumentCode;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzDocumentFormat;
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz.wrapper.MorphoMrzSex;

/**
 * MRZ Record.
 *
 *
 */
public interface IMrzRecord {

  /**
   * @return Document type
   */
  MorphoMrzDocumentCode getDocumentType();

  /**
   * @return code 1 of MRZ
   */
  char getCode1();

  /**
   * @return code 2 of MRZ
   */
  char getCode2();

  /**
   * @return Surname
   */
  String getSurname();

  /**
   * @return given name
   */
  String getGivenNames();

  /**
   * @return Document number
   */
  String getDocumentNumber();

  /**
   * @return Country of issuing
   */
  String getIssuingCountry();

  /**
   * @return Nationality
   */
  String getNationality();

  /**
   * @return date of birth
   */
  @Nullable
  Date getDateOfBirth();

  /**
   * @return expiration date
   */
  @Nullable
  Date getExpirationDate();

  /**
   * @return sex
   */
  MorphoMrzSex getSex();

  /**
   * @return document format
   */
  MorphoMrzDocumentFormat getDocumentFormat();
}

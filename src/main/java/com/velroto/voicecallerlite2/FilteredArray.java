/*
 * Holds one contact list so one caller can store it with SetFilteredArray and another read the
 * same list back.
 */
package com.velroto.voicecallerlite2;

import java.util.ArrayList;

public class FilteredArray{

    ArrayList<CustomContactsClass> filteredArray;

    public void SetFilteredArray(ArrayList<CustomContactsClass>_filteredArray){
        filteredArray = _filteredArray;
    }

    public ArrayList<CustomContactsClass> GetFilteredArray(){
        return filteredArray;
    }
}

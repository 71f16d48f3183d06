/*
 * Stores a Bmob record with two grids, whole and sudoku, each a list of rows of Integer. Nothing
 * here checks the number of rows or their length, and the getters return the stored lists
 * themselves.
 */
package com.symevik.keepmemo.bean;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

public class SudokuBean extends BmobObject {
    public ArrayList<ArrayList<Integer>> whole;
    public ArrayList<ArrayList<Integer>> sudoku;

    public ArrayList<ArrayList<Integer>> getSudoku() {
        return sudoku;
    }

    public ArrayList<ArrayList<Integer>> getWhole() {
        return whole;
    }

    public void setSudoku(ArrayList<ArrayList<Integer>> sudoku) {
        this.sudoku = sudoku;
    }

    public void setWhole(ArrayList<ArrayList<Integer>> whole) {
        this.whole = whole;
    }
}

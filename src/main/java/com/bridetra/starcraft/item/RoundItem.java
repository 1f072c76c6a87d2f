package com.bridetra.starcraft.item;

public class RoundItem {
}

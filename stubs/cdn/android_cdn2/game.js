document.getElementById("state").textContent = "game.js " + (typeof native === "undefined" ? "(no app)" : "(app)");
